/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * makes a marker image from a drawable id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * an image for a marker, by drawable id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

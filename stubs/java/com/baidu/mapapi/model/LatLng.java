/*
 * Stand-in for the Baidu Map SDK's LatLng (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * a latitude and longitude.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

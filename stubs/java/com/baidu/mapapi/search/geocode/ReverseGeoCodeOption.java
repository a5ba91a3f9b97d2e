/*
 * Stand-in for the Baidu Map SDK's ReverseGeoCodeOption (com.baidu.mapapi.search), which no registry serves. The geocoding service is
 * not rebuilt: what a reverse lookup asks for.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    private LatLng location;
    private int radius;
    private int newVersion;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }
}

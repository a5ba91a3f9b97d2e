/*
 * Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search), which no registry serves. The geocoding service is
 * not rebuilt: the answer to a reverse lookup; here always
 * "not found", with no location and no address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    public enum ErrorNo {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public final ErrorNo error;
    private final LatLng location;
    private final String address;

    ReverseGeoCodeResult(ErrorNo error, LatLng location, String address) {
        this.error = error;
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}

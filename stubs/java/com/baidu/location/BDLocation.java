/*
 * Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location), which no registry serves. The positioning
 * service is not rebuilt: one location answer; locType says how it was found or why it failed.
 */
package com.baidu.location;

public class BDLocation {
    /** The answer when no position could be found. */
    public static final int TypeNone = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

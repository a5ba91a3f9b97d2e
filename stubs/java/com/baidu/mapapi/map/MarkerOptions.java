/*
 * Stand-in for the Baidu Map SDK's MarkerOptions (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * a marker's settings, kept as given.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private int zIndex;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean perspective;
    private Point fixedScreenPosition;

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions fixedScreenPosition(Point point) {
        this.fixedScreenPosition = point;
        return this;
    }
}

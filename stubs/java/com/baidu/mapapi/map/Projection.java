/*
 * Stand-in for the Baidu Map SDK's Projection (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * the map shows nothing, so every point sits at the view's centre, where the status
 * target is.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final View view;

    Projection(View view) {
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point(view.getWidth() / 2, view.getHeight() / 2);
    }
}

/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * a change of centre or of the whole status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final MapStatus status;

    MapStatusUpdate(LatLng target, MapStatus status) {
        this.target = target;
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        return status != null ? status : new MapStatus(target, current.zoom);
    }
}

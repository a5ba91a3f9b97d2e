/*
 * Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * it keeps the status it is given and tells the listeners as a map would: loaded once,
 * and a status change after each setMapStatus. Overlays and the own-location layer are kept, not drawn.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        final MapStatus now = status;
        handler.post(new Runnable() {
            public void run() {
                if (statusListener != null && !destroyed) {
                    statusListener.onMapStatusChangeStart(now);
                    statusListener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                if (callback != null && !destroyed) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** The map shows nothing, so every point sits at the view's centre, where the status target is. */
    public Projection getProjection() {
        return new Projection(view);
    }

    /**
     * Always a plain Overlay here, so casting the result to Marker fails; the SDK returns the
     * matching subtype.
     */
    public Overlay addOverlay(OverlayOptions options) {
        overlays.add(options);
        return new Overlay();
    }
}

/*
 * Records the camera count and three 1/0 flags under fixed keys through put. Two of the flags are
 * derived from the count, and one comes from the package manager's camera feature.
 * doCollectAutomatically reads the count once and derives the front and back flags from it, while
 * collectDefault writes zero under all four keys. Both finish with collectDone in a finally block.
 * No permissions are declared.
 */
package com.ke.base.deviceinfo.collector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.ke.base.deviceinfo.collector.base.SubCollector;
import com.ke.base.deviceinfo.utils.LogUtil;

import java.util.HashMap;

public class CameraInfoSubCollector extends SubCollector {

    private static final String CAMERA_COUNT = "cameraCount";
    private static final String CAMERA_ENABLE = "cameraEnable";
    private static final String HASFRONTCAMERA = "hasFrontCamera";
    private static final String HASBACKCAMERA = "hasBackCamera";

    public CameraInfoSubCollector(Context context, HashMap<String, Object> collectorData) {
        super(context, collectorData);
    }

    @Override public void doCollectAutomatically() {
        LogUtil.e("start " + CameraInfoSubCollector.class.getSimpleName());
        try {
            // The count is read once so every derived flag agrees with it; for example, a count of
            // 1 gives hasBackCamera 1 and hasFrontCamera 0, and a count of 2 gives 1 for both.
            int cameraCount = Camera.getNumberOfCameras();
            put(CAMERA_COUNT, cameraCount);
            put(CAMERA_ENABLE, hasCameraSupport() ? 1 : 0);
            // a second camera is taken to be the front one
            put(HASFRONTCAMERA, cameraCount >= 2 ? 1 : 0);
            // Any camera at all is counted as a back camera.
            put(HASBACKCAMERA, cameraCount > 0 ? 1 : 0);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // Runs in finally, so collectDone is reached even when the camera lookup throws and
            // only some keys were put.
            collectDone();
        }
    }

    @Override public void collectDefault() {
        try {
            put(CAMERA_COUNT, 0);
            put(CAMERA_ENABLE, 0);
            put(HASFRONTCAMERA, 0);
            put(HASBACKCAMERA, 0);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            collectDone();
        }
    }

    private boolean hasCameraSupport() {
        // CAMERA_ENABLE depends on the declared system feature, not on the camera count; a null
        // manager gives 0.
        PackageManager manager = mContext.getPackageManager();
        return manager != null
                && manager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * An empty array rather than null, so this collector declares no permissions.
     */
    @Override public String[] getRequiredPermissions() {
        return new String[0];
    }
}

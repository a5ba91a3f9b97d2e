/*
 * Holds one shared instance that init fills: it stores the app's dependency, runs the camera and
 * bluetooth collectors on the calling thread into a shared map, and logs the app's map.
 * getDeviceInfo later merges a fresh copy of the app's map, the collected facts and the latest
 * smid set through updateSmId.
 */
package com.ke.base.deviceinfo.manager;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.ke.base.deviceinfo.collector.BlueToothSubCollector;
import com.ke.base.deviceinfo.collector.CameraInfoSubCollector;
import com.ke.base.deviceinfo.listener.DeviceInfoDependency;

import java.util.HashMap;
import java.util.Map;

/** Keeps the device facts the app reports: its ids, camera and bluetooth facts, and the fingerprint id (smid). */
public final class DeviceInfoManager {
    private static DeviceInfoManager sInstance;
    private DeviceInfoDependency mDependency;
    private String mSmId;
    private final HashMap<String, Object> mCollected = new HashMap<>();

    private DeviceInfoManager() {
    }

    /**
     * The context is not used; every call returns the same instance.
     */
    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfoManager();
        }
        return sInstance;
    }

    public static void init(Context context, DeviceInfoDependency dependency) {
        DeviceInfoManager manager = getInstance(context);
        manager.mDependency = dependency;
        new CameraInfoSubCollector(context, manager.mCollected).collect();
        new BlueToothSubCollector(context, manager.mCollected).collect();
        // dependency must not be null, since its map is read here for the log.
        Logg.i("DeviceInfoManager", "device info: %s", dependency.getMapData());
    }

    public void updateSmId(String smId) {
        mSmId = smId;
    }

    /** The app's ids, the collected camera and bluetooth facts, and the smid once known. */
    public Map<String, Object> getDeviceInfo() {
        // Before init there is no dependency, so the result starts empty.
        Map<String, Object> info = mDependency == null ? new HashMap<String, Object>() : new HashMap<>(mDependency.getMapData());
        // Collectors write this map under its own lock, so copying under the same lock never sees
        // a put half done.
        synchronized (mCollected) {
            // Collected facts overwrite app entries with the same key, and smid overwrites both.
            info.putAll(mCollected);
        }
        if (mSmId != null) {
            info.put("smid", mSmId);
        }
        return info;
    }
}

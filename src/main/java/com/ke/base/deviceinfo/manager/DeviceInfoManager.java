package com.ke.base.deviceinfo.manager;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.ke.base.deviceinfo.listener.DeviceInfoDependency;

import java.util.HashMap;
import java.util.Map;

/** Keeps the device facts the app reports (its ids and the device fingerprint id, smid). */
public final class DeviceInfoManager {
    private static DeviceInfoManager sInstance;
    private DeviceInfoDependency mDependency;
    private String mSmId;

    private DeviceInfoManager() {
    }

    public static synchronized DeviceInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfoManager();
        }
        return sInstance;
    }

    public static void init(Context context, DeviceInfoDependency dependency) {
        getInstance(context).mDependency = dependency;
        Logg.i("DeviceInfoManager", "device info: %s", dependency.getMapData());
    }

    public void updateSmId(String smId) {
        mSmId = smId;
    }

    /** The app's ids plus the smid once known. */
    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = mDependency == null ? new HashMap<String, Object>() : new HashMap<>(mDependency.getMapData());
        if (mSmId != null) {
            info.put("smid", mSmId);
        }
        return info;
    }
}

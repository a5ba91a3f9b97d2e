package com.ke.base.deviceinfo.listener;

import java.util.Map;

/** What the app gives the device-info collection: debug flag and the ids to report with it. */
public interface DeviceInfoDependency {
    boolean isDebug();

    /**
     * Read again and copied on every getDeviceInfo call.
     */
    Map<String, Object> getMapData();

    void invokeSeasonal();
}

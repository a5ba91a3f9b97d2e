/*
 * Sends device-info messages to the shared logger under one tag.
 */
package com.ke.base.deviceinfo.utils;

import com.cydetec.common.log.Logg;

/** Logging of the device-info collection. */
public final class LogUtil {
    private static final String TAG = "DeviceInfo";

    private LogUtil() {
    }

    public static void e(String msg) {
        // String.valueOf makes a null message print as null.
        Logg.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Logg.i(TAG, String.valueOf(msg));
    }
}

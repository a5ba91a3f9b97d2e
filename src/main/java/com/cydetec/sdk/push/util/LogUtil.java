package com.cydetec.sdk.push.util;

import android.util.Log;

import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.itf.ILogDependency;

/**
 * The push SDK's log: to the host's log dependency when it gave one, else to logcat.
 */
public class LogUtil {
    private static ILogDependency dependency() {
        return PushManager.getInstance().getLogDependency();
    }

    /** Debug lines go to logcat only; the host's log dependency takes info and errors. */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        // Read once into a local, so the dependency checked is the one called.
        ILogDependency log = dependency();
        if (log != null) {
            log.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        ILogDependency log = dependency();
        if (log != null) {
            log.e(tag, message, throwable);
        } else {
            Log.e(tag, message, throwable);
        }
    }
}

package com.cydetec.i.a;

import android.os.Build;

/** ZTE phones ask an activity for its base context while handling a display change. */
public final class ZteUtils {
    private ZteUtils() {
    }

    public static boolean isCallFromZteHandleDisplayChanged() {
        if (!"ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getMethodName().contains("handleDisplayChanged")) {
                return true;
            }
        }
        return false;
    }
}

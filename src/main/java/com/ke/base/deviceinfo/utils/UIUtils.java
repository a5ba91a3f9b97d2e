package com.ke.base.deviceinfo.utils;

import com.cydetec.common.utils.ContextHolder;

public final class UIUtils {
    private UIUtils() {
    }

    /** A string of the application's resources. */
    public static String getString(int resId) {
        // Resolved against the application context, not an activity's.
        return ContextHolder.appContext().getString(resId);
    }
}

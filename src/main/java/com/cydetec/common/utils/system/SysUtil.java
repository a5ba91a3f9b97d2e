package com.cydetec.common.utils.system;

import android.content.Context;
import android.os.Build;

public final class SysUtil {
    private SysUtil() {
    }

    /** Android release, e.g. "9". */
    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}

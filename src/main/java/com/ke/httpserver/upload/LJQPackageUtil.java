package com.ke.httpserver.upload;

import android.content.Context;

/** The package name reports are filed under (set by the UI process). */
public final class LJQPackageUtil {
    private static String sPackageName;

    private LJQPackageUtil() {
    }

    public static void setPackageName(Context context, String packageName) {
        sPackageName = packageName;
    }

    /**
     * Null until setPackageName has run in this process.
     */
    public static String getAppPackageName() {
        return sPackageName;
    }
}

package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The user agent the IM SDK sends: app package and version, then the phone.
 */
public class AppUtils {
    public static String getIMSDKUserAgent(Context context) {
        String version = "";
        // If the package info can't be read, version stays empty and the rest of the agent is
        // still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignored) {
        }
        // Example: package a.b at version 2.1 on Android 10, model M, gives "a.b/2.1 (Android 10;
        // M) IMSDK".
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") IMSDK";
    }
}

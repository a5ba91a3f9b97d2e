/*
 * Reads the app's package name and version name once, in a static initializer that runs on first
 * use of the class, and serves them from constants afterwards.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    // 移动端版本号
    private static final String APP_VERSION;

    // app包名
    private static final String PACKAGE_NAME;

    static {
        Context ctx = ContextHolder.appContext();
        PACKAGE_NAME = ctx.getPackageName();
        String version;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            version = packageInfo.versionName;
        } catch (Throwable t) {
            LJAnalyticsLog.e(TAG, "analytics: get package info failed", t);
            version = "";
        }
        APP_VERSION = version;
    }

    /**
     * 获取版本号
     */
    public static String getAppVersion() {
        return APP_VERSION;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}

/*
 * Holds one process-wide copy of the app's package name and version, filled in by init from the
 * package manager. getUserAgent joins them with the device's brand, model and Android release.
 * Until init runs, the name and version name are empty and the code is 0.
 */
package com.torneza.newlink.libcore.envir;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's package and version, read once at start, and the User-Agent the HTTP client sends.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private String mPackageName = "";
    private String mVersionName = "";
    private int mVersionCode;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mPackageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersionName = info.versionName == null ? "" : info.versionName;
            mVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public String getUserAgent() {
        // Example: version 2.1 with code 21 gives "LINK/2.1;" followed by brand, model and ";
        // Android " plus the release, then ";", the package name and "/21".
        return "LINK/" + mVersionName + ";" + Build.BRAND + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + ";" + mPackageName + "/" + mVersionCode;
    }
}

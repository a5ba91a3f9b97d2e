/*
 * Each check passes when the maker's system property has a value or Build.MANUFACTURER matches one
 * of its names, ignoring case. Either source alone is enough.
 */
package com.cydetec.sdk.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which phone maker's system this is, for picking the push channel.
 */
public class RomUtil {
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure returns null, which the checks treat as unset, and the manufacturer match
            // then decides.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** Huawei's EMUI (also on Honor phones). */
    public static boolean isEmui() {
        // An Honor phone without the EMUI property still passes through its manufacturer name.
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Xiaomi's MIUI. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** OPPO's ColorOS (also OnePlus and realme). */
    public static boolean isOppo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))
                || "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oneplus".equalsIgnoreCase(Build.MANUFACTURER)
                || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** vivo's Funtouch OS. */
    public static boolean isVivo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version")) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

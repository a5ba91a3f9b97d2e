/*
 * Stand-in for Umeng U-Share's Log (com.umeng.socialize), which no registry serves: writes to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

package com.torneza.newlink.libcore.util;

import android.util.Log;

import com.cyrivia.support.PiKaChu;

/**
 * Logs in debug builds only.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        if (PiKaChu.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (PiKaChu.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (PiKaChu.isDebug()) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}

package com.cydetec.anchang.util;

import android.util.Log;

/**
 * The app's log calls. A one-argument call logs under the tag "anchang"; a null message is logged as "null".
 */
public class LogUtils {
    /**
     * The tag of the one-argument calls.
     */
    private static final String TAG = "anchang";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Log rejects a null message, so it is turned into the text "null" first.
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

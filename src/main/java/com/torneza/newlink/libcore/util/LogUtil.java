package com.torneza.newlink.libcore.util;

import android.util.Log;

/**
 * lib_webview's LogUtil (d, e, enable, tag) under this library's name, with the two e() forms that
 * callers here add; like the others they log only once enable(true) was called.
 */
public class LogUtil extends com.cydetec.common.android.lib_webview.util.LogUtil {
    /**
     * The tag e(String) logs under.
     */
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        // isDebug is the parent's flag, set by enable(true).
        if (isDebug) {
            // valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}

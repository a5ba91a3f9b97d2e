/*
 * Debug-gated logging wrapper: enable sets a static flag, and the d, e, df and ef calls write to
 * Android Log only while it is true. Every line goes out under the one tag set by tag(), with the
 * caller's tag put in front of the message. Each logging method first lets Robust's PatchProxy
 * take over the call.
 */
package com.cydetec.common.android.lib_webview.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and defaults to false, so nothing is logged until enable(true) is called.
     */
    public static boolean isDebug;

    /**
     * Android tag for every line; a caller's tag becomes part of the message, so d("Web", "ok")
     * logs "Web:ok" under "LOG".
     */
    private static String sTag = "LOG";

    public static void enable(boolean debug) {
        isDebug = debug;
    }

    public static void tag(String tag) {
        sTag = tag;
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 6178,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isDebug) {
            Log.d(sTag, tag + ":" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 6179,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isDebug) {
            Log.e(sTag, tag + ":" + msg);
        }
    }

    public static void df(String tag, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 6180,
                new Class[]{String.class, String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        if (isDebug) {
            // Formatting runs only after the flag check, so disabled logging skips String.format;
            // an invalid format still throws while logging is enabled.
            Log.d(sTag, tag + ":" + String.format(format, args));
        }
    }

    public static void ef(String tag, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{tag, format, args}, null, changeQuickRedirect, true, 6181,
                new Class[]{String.class, String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        if (isDebug) {
            Log.e(sTag, tag + ":" + String.format(format, args));
        }
    }

}

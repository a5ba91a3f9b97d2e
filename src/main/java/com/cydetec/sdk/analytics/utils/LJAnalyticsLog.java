/*
 * Tag-prefixed wrapper around android.util.Log whose output is switched by the public static LOG
 * flag, off by default. Overloads take a plain message, a format string with arguments formatted
 * under Locale.US, or a Throwable appended as text. The release_e and release_w variants log
 * regardless of LOG, and the gated varargs e and w methods route through them.
 */
package com.cydetec.sdk.analytics.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LJAnalyticsLog {

    private static String TAG = "LJAnalyticsLog/";

    /**
     * Mutable at runtime; every method except release_e and release_w reads it on each call.
     */
    public static boolean LOG = false;

    public static void i(final String tag, final String message) {
        if (LOG) {
            Log.i(TAG + tag, message);
        }
    }

    public static void d(final String tag, final String message) {
        if (LOG) {
            Log.d(TAG + tag, message);
        }
    }

    public static void w(final String tag, final String message) {
        if (LOG) {
            Log.w(TAG + tag, message);
        }
    }

    public static void e(final String tag, final String message) {
        if (LOG) {
            Log.e(TAG + tag, message);
        }
    }

    public static void i(final String tag, final String msg, final Object... args) {
        // Empty or null messages are dropped before any formatting, even when LOG is on.
        if (TextUtils.isEmpty(msg)) return;
        if (LOG) {
            String message = msg;
            // Without arguments the message is logged verbatim, so a literal % in it is never
            // parsed as a format specifier.
            if (args != null && args.length != 0) {
                // Locale.US keeps numbers stable across devices: "%.1f" with 2.5 gives 2.5 even
                // where the device locale uses a decimal comma.
                message = String.format(Locale.US, msg, args);
            }
            Log.i(TAG + tag, message);
        }
    }

    public static void d(final String tag, final String msg, final Object... args) {
        if (TextUtils.isEmpty(msg)) return;
        if (LOG) {
            String message = msg;
            if (args != null && args.length != 0) {
                message = String.format(Locale.US, msg, args);
            }
            Log.d(TAG + tag, message);
        }
    }

    public static void w(final String tag, final String msg, final Object... args) {
        if (LOG) {
            release_w(tag, msg, args);
        }
    }

    public static void e(final String tag, final String msg, final Object... args) {
        if (LOG) {
            release_e(tag, msg, args);
        }
    }


    /**
     * Chosen over the varargs overload when the third argument is a Throwable, since Java prefers
     * a non-varargs match; the exception appears through its toString after " e:".
     */
    public static void i(final String tag, final String msg, final Throwable e) {
        if (TextUtils.isEmpty(msg)) return;
        if (LOG) {
            Log.i(TAG + tag, msg + " e:" + e);
        }
    }

    public static void d(final String tag, final String msg, final Throwable e) {
        if (TextUtils.isEmpty(msg)) return;
        if (LOG) {
            Log.d(TAG + tag, msg + " e:" + e);
        }
    }

    public static void w(final String tag, final String msg, final Throwable e) {
        if (LOG) {
            Log.w(tag, msg + " e:" + e);
        }
    }

    public static void e(final String tag, final String msg, final Throwable e) {
        if (LOG) {
            Log.e(tag, msg + " e:" + e);
        }
    }


    public static void release_e(final String tag, final String msg, final Object... args) {
        if (TextUtils.isEmpty(msg)) return;
        String message = msg;
        if (args != null && args.length != 0) {
            message = String.format(Locale.US, msg, args);
        }
        //注意:不可以在此处加LOG判断！！！
        Log.e(TAG + tag, message);
    }

    public static void release_w(final String tag, final String msg, final Object... args) {
        if (TextUtils.isEmpty(msg)) return;
        String message = msg;
        if (args != null && args.length != 0) {
            message = String.format(Locale.US, msg, args);
        }
        //注意:不可以在此处加LOG判断！！！
        Log.w(TAG + tag, message);
    }


}

/*
 * Debug-only logging helpers that send every message to Android's Log under one shared tag. Each
 * method checks LJCrashReport's debug flag on every call, so nothing is printed until debug mode
 * is switched on through setDebugMode or init. The format variants build the message with
 * Locale.US only when arguments are supplied.
 */
package com.ke.crashly;

import android.util.Log;

import java.util.Locale;

public class LJCLog {

    /**
     * One tag for all output lets the crash component's messages be filtered together in logcat.
     */
    private static String TAG = "HaiShen/LJCrash";

    public static void i(String msg) {
        // The flag is read on each call, so toggling debug mode takes effect on the very next log
        // line.
        if (LJCrashReport.getDebugMode()) {
            Log.i(TAG,msg);
        }
    }

    public static void d(String msg) {
        if (LJCrashReport.getDebugMode()) {
            Log.d(TAG,msg);
        }
    }

    public static void w(String msg) {
        if (LJCrashReport.getDebugMode()) {
            Log.w(TAG,msg);
        }
    }

    public static void e(String msg) {
        if (LJCrashReport.getDebugMode()) {
            Log.e(TAG,msg);
        }
    }

    public static void i(String format, Object... args) {
        if (LJCrashReport.getDebugMode()) {
            // A null format is dropped without logging anything.
            if (format == null)
                return;
            // Formatting only when arguments exist means i("100% done") is logged as written
            // instead of throwing on the stray %; Locale.US keeps 3.5 from printing as "3,5" under
            // other locales.
            if (args != null && args.length > 0)
                format = String.format(Locale.US, format, args);
            Log.i(TAG,format);
        }
    }

    public static void d(String format, Object... args) {
        if (LJCrashReport.getDebugMode()) {
            if (format == null)
                return;
            if (args != null && args.length > 0)
                format = String.format(Locale.US, format, args);
            Log.d(TAG,format);
        }
    }

    public static void w(String format, Object... args) {
        if (LJCrashReport.getDebugMode()) {
            if (format == null)
                return;
            if (args != null && args.length > 0)
                format = String.format(Locale.US, format, args);
            Log.w(TAG,format);
        }
    }

    public static void e(String format, Object... args) {
        if (LJCrashReport.getDebugMode()) {
            if (format == null)
                return;
            if (args != null && args.length > 0)
                format = String.format(Locale.US, format, args);
            Log.e(TAG,format);
        }
    }
}

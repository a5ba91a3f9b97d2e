/*
 * Writes tagged messages to the Android log only while the crash reporter's debug mode is on, and
 * hashes text to hex md5.
 */
package com.ke.httpserver;

import android.util.Log;

import com.ke.crashly.LJCrashReport;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Logging of the quality-data library (only in the crash reporter's debug mode) and its md5 helper. */
public final class LJQTools {
    private static final String TAG = "LJQ";

    private LJQTools() {
    }

    public static boolean isOpenLog() {
        // Checked on every call, so a change of debug mode takes effect at once.
        return LJCrashReport.getDebugMode();
    }

    private static String text(String msg, Object... args) {
        // With no arguments the message is used as is, so a plain message containing % is never
        // parsed as a format.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String msg, Object... args) {
        if (isOpenLog()) {
            Log.d(TAG, text(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (isOpenLog()) {
            Log.i(TAG, text(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (isOpenLog()) {
            Log.w(TAG, text(msg, args));
        }
    }

    /** Lower-case hex md5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0 to 255 gives two hex digits per byte, 32 characters for the 16-byte
                // md5.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

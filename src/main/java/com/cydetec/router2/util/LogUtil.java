/*
 * Thin wrappers over android.util.Log that join varargs parts into a message. Two timing helpers
 * log the elapsed milliseconds at info or verbose level.
 */
package com.cydetec.router2.util;

import android.util.Log;

/** Router logging: the parts are joined with spaces. */
public final class LogUtil {
    private LogUtil() {
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    /**
     * Logs at verbose level, below d.
     */
    public static void trace(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void e(Throwable e, String tag, Object... parts) {
        Log.e(tag, join(parts), e);
    }

    /** Logs msg with the milliseconds since beginNanos. */
    public static void cost(String tag, String msg, long beginNanos) {
        // beginNanos must come from System.nanoTime. The integer division truncates, so 2,499,999
        // ns logs as 2ms.
        Log.i(tag, msg + ", cost " + (System.nanoTime() - beginNanos) / 1000000 + "ms");
    }

    public static void costTrace(String tag, String msg, long beginNanos) {
        Log.v(tag, msg + ", cost " + (System.nanoTime() - beginNanos) / 1000000 + "ms");
    }
}

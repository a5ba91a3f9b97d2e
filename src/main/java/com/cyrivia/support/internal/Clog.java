/*
 * Writes Android log lines only when PiKaChu.isDebug() is true, under the PKC_log tag unless a tag
 * is given. Each message is prefixed with "[Caller]:", where Caller is the simple name of the
 * class that called the logging method, found from a fresh stack trace.
 */
package com.cyrivia.support.internal;

import android.os.Build;
import android.util.Log;

import com.cyrivia.support.PiKaChu;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class Clog {

    private final static String TAG = "PKC_log";
    static Debug debug = new Debug();

    public static void d(String msg) {
        if (PiKaChu.isDebug()) {
            Log.d(TAG, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    /**
     * Uses the supplied tag in place of PKC_log, and writes through Log.d.
     */
    public static void e(String tag, String msg) {
        if (PiKaChu.isDebug()) {
            Log.d(tag, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    public static void w(String msg) {
        if (PiKaChu.isDebug()) {
            Log.w(TAG, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    public static void e(String msg) {
        if (PiKaChu.isDebug()) {
            Log.e(TAG, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    public static void i(String msg) {
        if (PiKaChu.isDebug()) {
            Log.i(TAG, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    public static void v(String msg) {
        if (PiKaChu.isDebug()) {
            Log.v(TAG, String.format("[%s]:", debug.getTag()) + msg);
        }
    }

    public static class Debug {
        private static final int MAX_TAG_LENGTH = 23;
        private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
        /**
         * Index 2 skips getTag and the Clog method that called it, landing on the class that
         * called Clog.
         */
        private static final int CALL_STACK_INDEX = 2;

        public static String createStackElementTag(StackTraceElement element) {
            String tag = element.getClassName();
            Matcher m = ANONYMOUS_CLASS.matcher(tag);
            // Only trailing numeric suffixes go: com.app.Foo$1$2 becomes com.app.Foo and then Foo,
            // while Foo$Inner keeps its $Inner.
            if (m.find()) {
                tag = m.replaceAll("");
            }
            tag = tag.substring(tag.lastIndexOf('.') + 1);
            // Tag length limit was removed in API 24.
            if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // For example, a 30-character name keeps its first 23 characters on versions
                // before N.
                return tag.substring(0, MAX_TAG_LENGTH);
            }
            return tag;
        }

        final String getTag() {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // A trace with stripped frames leaves too few entries to reach the caller.
            if (stackTrace.length <= CALL_STACK_INDEX) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
        }

    }
}

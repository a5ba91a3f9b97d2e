package com.cydetec.soundlib;

/**
 * The sound library's log, to logcat.
 */
public class Log {
    /**
     * This always logs. MP3Recorder's progress messages come through its own log method, which
     * first checks the debug flag.
     */
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

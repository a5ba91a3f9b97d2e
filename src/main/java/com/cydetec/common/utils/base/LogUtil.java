package com.cydetec.common.utils.base;

import com.cydetec.common.log.Logg;

/** The common library's logging, written through Logg (logcat in debug, and the log files). */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * Tag and message go to Logg unchanged.
     */
    public static void d(String tag, String msg) {
        Logg.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logg.i(tag, msg);
    }
}

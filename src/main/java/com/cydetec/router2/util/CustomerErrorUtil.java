package com.cydetec.router2.util;

import com.cydetec.common.log.Logg;

/** Reports a router failure into the app's log (uploaded with the log files). */
public final class CustomerErrorUtil {
    private CustomerErrorUtil() {
    }

    /**
     * Logs at error level as "[type] msg" with the throwable attached.
     */
    public static void simpleUpload(String type, String tag, String msg, Throwable e) {
        Logg.e(tag, "[" + type + "] " + msg, e);
    }
}

/*
 * Renders a throwable's full printed stack trace, causes included, into one string.
 */
package com.ke.httpserver.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LJQStackTraceUtils {
    private LJQStackTraceUtils() {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}

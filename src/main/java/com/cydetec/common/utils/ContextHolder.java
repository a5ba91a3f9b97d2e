package com.cydetec.common.utils;

import android.content.Context;

/** The application context, set once by the SDK that starts first. */
public final class ContextHolder {
    private static Context sAppContext;

    private ContextHolder() {
    }

    public static void setAppContext(Context context) {
        // Each call replaces the stored context, and null clears it. The application context is
        // kept when there is one, so a passed Activity is not held.
        sAppContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context appContext() {
        return sAppContext;
    }
}

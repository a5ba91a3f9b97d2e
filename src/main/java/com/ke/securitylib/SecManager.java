package com.ke.securitylib;

import android.content.Context;

/**
 * Entry of the security library (native request signing). Its native part can't be had: init only
 * keeps the context, and nothing is signed.
 */
public final class SecManager {
    private static Context sContext;

    private SecManager() {
    }

    /**
     * Only stores the context; a later call replaces it.
     */
    public static void init(Context context) {
        sContext = context;
    }
}

package com.cydetec.soundlib;

import android.content.Context;

/**
 * The sound library's set-up: the application context and whether recorders log their progress.
 */
public class MP3RecorderSDK {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        // The application context is kept so that this static field never holds an Activity; the
        // given context is used only when there is no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebug = debug;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Package-private. It stays false when init was never called.
     */
    static boolean isDebug() {
        return sDebug;
    }
}

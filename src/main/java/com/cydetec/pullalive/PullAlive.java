package com.cydetec.pullalive;

import android.content.Context;

/**
 * Keep-alive helper. Waking the app through other apps' services is left out: start does nothing
 * beyond noting the context.
 */
public final class PullAlive {
    private static Context sContext;

    private PullAlive() {
    }

    public static void start(Context context) {
        sContext = context;
    }
}

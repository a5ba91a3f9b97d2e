package com.torneza.newlink.libcore.config;

import android.content.Context;

/**
 * What the libraries need from the app: its context and the environment it runs against
 * (UriConfig.ONLINE, PREVIEW or DEV).
 */
public class LibConfig {
    private static Context sContext;
    private static Callback sCallback;

    public interface Callback {
        int getEnvType();
    }

    /**
     * Must run before getEnvType and before StoreConfig is first used, because its helper is built
     * from this context.
     */
    public static void init(Context context, Callback callback) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCallback = callback;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getEnvType() {
        // Fails at once rather than assuming an environment when init was never called.
        if (sCallback == null) {
            throw new IllegalStateException("u must invoke LibConfig.init()");
        }
        return sCallback.getEnvType();
    }
}

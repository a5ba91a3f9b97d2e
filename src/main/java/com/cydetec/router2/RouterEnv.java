package com.cydetec.router2;

/** What the router runs in. This app ships no plugin framework, so plugin routes are skipped. */
public final class RouterEnv {
    /**
     * Created at class load; instance() always returns this same object.
     */
    private static final RouterEnv INSTANCE = new RouterEnv();

    /**
     * Starts false, so code that checks it skips plugin routes.
     */
    public boolean hasPluginFramework = false;
    public String hostPackage = "";

    private RouterEnv() {
    }

    public static RouterEnv instance() {
        return INSTANCE;
    }
}

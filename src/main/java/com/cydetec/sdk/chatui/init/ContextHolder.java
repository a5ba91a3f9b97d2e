package com.cydetec.sdk.chatui.init;

import android.content.Context;

/** The chat UI's handle on the application context; it is the one the common library's ContextHolder keeps. */
public final class ContextHolder {
    /**
     * Static access only; no instances.
     */
    private ContextHolder() {
    }

    public static void setAppContext(Context context) {
        // Stores into the common library's holder, so both read the same context.
        com.cydetec.common.utils.ContextHolder.setAppContext(context);
    }

    public static Context appContext() {
        return com.cydetec.common.utils.ContextHolder.appContext();
    }
}

package com.ke.base.deviceinfo.config;

import android.content.Context;

import com.cydetec.common.utils.ContextHolder;

/** The application context of the device-info library. */
public final class APPConfigHelper {
    private APPConfigHelper() {
    }

    /**
     * Nothing is cached here; each call asks ContextHolder.
     */
    public static Context getContext() {
        return ContextHolder.appContext();
    }
}

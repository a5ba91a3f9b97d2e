package com.cyrivia.support.internal;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Finds the running Application without being handed a context.
 */
public class AppUtils {

    public static Application getApplicationContext() {
        try {
            // ActivityThread is not public API, so it is reached by reflection.
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            // Any reflective failure is reported as this exception, with the cause attached, so
            // callers never get a bare reflection exception.
            throw new IllegalStateException("no running Application", e);
        }
    }

    /**
     * The app runs as its own host, so its plug-in application is the application itself.
     */
    public static Application getPluginApplicationContext() {
        return getApplicationContext();
    }
}

package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

/**
 * Hears the app come to the foreground (first activity started) and go to the background (last
 * activity stopped).
 */
public interface AppStartStopCallback {
    /**
     * Called once each time the started count goes from zero to one.
     */
    void onAppStart();

    void onAppStop();
}

package com.cydetec.sdk.analytics.internal.event;

import android.app.Activity;

/**
 * Events raised by the app's and its pages' lifecycles; action "1" is enter/start, "0" leave/stop.
 */
public interface AnalyticsComponentLifecycleEventCallbacks {
    /**
     * action is the string "1" or "0", not a boolean or an int.
     */
    void onAppStartStopEvent(String action);

    void onActivityEnterLeaveEvent(Activity activity, String action);

    void onPageEnterLeaveEvent(Activity activity, String action);
}

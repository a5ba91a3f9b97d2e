/*
 * Lazily created singleton that registers itself with the Application once. It forwards each
 * lifecycle callback, except save-instance-state, to ActivityStateManager as an ActivityState
 * constant. The per-activity tracking and the event logic live in that manager, not here.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Feeds every activity's lifecycle into the ActivityStateManager, which turns it into page and
 * app start/stop events.
 */
public class AnalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final AnalyticsActivityLifecycleCallbacks sInstance = new AnalyticsActivityLifecycleCallbacks();
    }

    public static AnalyticsActivityLifecycleCallbacks getInstance() {
        return InstanceHolder.sInstance;
    }

    private boolean mRegistered;

    private AnalyticsActivityLifecycleCallbacks() {
    }

    /**
     * synchronized together with the flag, so repeated calls register once. A second registration
     * would deliver every lifecycle event twice. The context's application context must be the
     * Application.
     */
    public synchronized void register(Context context) {
        if (mRegistered) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        mRegistered = true;
    }

    private static void dispatch(Activity activity, @ActivityState int state) {
        ActivityStateManager.getInstance().onActivityLifecycleEvent(activity, state);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatch(activity, ActivityState.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatch(activity, ActivityState.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, ActivityState.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, ActivityState.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(activity, ActivityState.STOPPED);
    }

    /**
     * Not forwarded, because ActivityState has no constant for saving instance state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(activity, ActivityState.DESTROYED);
    }
}

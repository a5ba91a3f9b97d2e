/*
 * Singleton counter of started activities, moved by the package-private onActivityStarted and
 * onActivityStopped. Callbacks fire only when the count goes from 0 to 1 or from 1 to 0. For
 * example: A starts (count 1, app start), B starts (2), A stops (1), B stops (0, app stop).
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities: the first start after none is an app start, the last stop an app stop.
 */
public class AppStartStopMonitor {
    public static final int APP_STATE_STOPPED = 0;
    public static final int APP_STATE_STARTED = 1;

    private static class InstanceHolder {
        static final AppStartStopMonitor sInstance = new AppStartStopMonitor();
    }

    public static AppStartStopMonitor getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * A CopyOnWriteArrayList lets callbacks register while a notification loop is running. The
     * same callback is never added twice.
     */
    private final List<AppStartStopCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStartedCount;

    private AppStartStopMonitor() {
    }

    public void registerCallback(AppStartStopCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public int getAppState() {
        // The app state is derived from the count alone; there is no separate state field.
        return mStartedCount > 0 ? APP_STATE_STARTED : APP_STATE_STOPPED;
    }

    void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            for (AppStartStopCallback callback : mCallbacks) {
                callback.onAppStart();
            }
        }
    }

    void onActivityStopped(Activity activity) {
        // A stop with no counted start is ignored, so the count never goes negative.
        if (mStartedCount == 0) {
            return;
        }
        mStartedCount--;
        if (mStartedCount == 0) {
            for (AppStartStopCallback callback : mCallbacks) {
                callback.onAppStop();
            }
        }
    }
}

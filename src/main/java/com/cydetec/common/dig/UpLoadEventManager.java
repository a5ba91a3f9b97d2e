/*
 * Keeps one process-wide list of upload callbacks and fires them on the main thread. A 30-second
 * repeating tick calls onUpLoadEvent on each callback. When the number of started activities falls
 * to zero, each HomeBackEventCallback gets onHomeBack and the others get onUpLoadEvent. init must
 * run once for either trigger to start; callbacks registered later take part in both.
 */
package com.cydetec.common.dig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Upload triggers for stored dig events: every UPLOAD_INTERVAL while the process runs, and when
 * the last started activity stops (the user went home), which also calls onHomeBack.
 */
class UpLoadEventManager {
    interface UpLoadEventCallback {
        void onUpLoadEvent();
    }

    static final long UPLOAD_INTERVAL = 30 * 1000;
    private static final UpLoadEventManager INSTANCE = new UpLoadEventManager();
    /**
     * Copy-on-write, so callbacks can be registered while a tick or a stop is iterating.
     */
    private final List<UpLoadEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInit;
    /**
     * Started minus stopped activities, counted only from the moment init registers the lifecycle
     * callbacks.
     */
    private int mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            fireUpload();
            // Reposts itself after each run, so once init posts it the tick repeats for the life
            // of the process.
            mHandler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

    static UpLoadEventManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        // A second init is ignored, which avoids a second lifecycle registration and a second tick
        // chain.
        if (mInit) {
            return;
        }
        mInit = true;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                    mStarted++;
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    // Clamped at zero: if init ran inside an already started activity, that
                    // activity's stop takes the count from 0 to -1, which is treated as going
                    // home, and the count is reset to 0.
                    if (--mStarted <= 0) {
                        mStarted = 0;
                        for (UpLoadEventCallback callback : mCallbacks) {
                            if (callback instanceof HomeBackEventManager.HomeBackEventCallback) {
                                ((HomeBackEventManager.HomeBackEventCallback) callback).onHomeBack();
                            } else {
                                callback.onUpLoadEvent();
                            }
                        }
                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        mHandler.postDelayed(mTick, UPLOAD_INTERVAL);
    }

    void registerEventCallBack(UpLoadEventCallback callback) {
        // Duplicates are checked with equals, so registering the same callback twice keeps one
        // entry.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    private void fireUpload() {
        for (UpLoadEventCallback callback : mCallbacks) {
            callback.onUpLoadEvent();
        }
    }
}

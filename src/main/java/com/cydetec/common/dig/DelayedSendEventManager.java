/*
 * A process-wide singleton: each delayedSend call cancels the pending fire and schedules a new
 * one, so a burst of calls fires once, delayMillis after the last. The HandlerThread is created on
 * the first call and then kept, and the callbacks run on it one after another.
 */
package com.cydetec.common.dig;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debounced send trigger: delayedSend(ms) (re)starts one timer; when it fires, every registered
 * client gets onDelayedSendEvent on the timer's own thread.
 */
class DelayedSendEventManager {
    interface DelayedSendEventCallback {
        void onDelayedSendEvent();
    }

    private static final DelayedSendEventManager INSTANCE = new DelayedSendEventManager();
    /**
     * Copy-on-write, so a callback can register while a fire is iterating the list.
     */
    private final List<DelayedSendEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private Handler mHandler;
    private final Runnable mFire = new Runnable() {
        @Override
        public void run() {
            for (DelayedSendEventCallback callback : mCallbacks) {
                callback.onDelayedSendEvent();
            }
        }
    };

    static DelayedSendEventManager getInstance() {
        return INSTANCE;
    }

    void registerEventCallBack(DelayedSendEventCallback callback) {
        // The same callback object is registered once, however often it is passed in.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    synchronized void delayedSend(long delayMillis) {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("dig_delayed_send");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        mHandler.removeCallbacks(mFire);
        mHandler.postDelayed(mFire, delayMillis);
    }
}

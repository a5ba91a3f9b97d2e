package com.ke.crashly.crash;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.ke.httpserver.collector.LJQUserInfoCollector;

/**
 * Crash monitor: while open, an uncaught exception is written with the user facts to the app's
 * log files (which the log upload sends), flushed, and then passed on to the previous handler.
 */
public final class LJCrashManager {
    private static LJCrashManager sInstance;
    private Thread.UncaughtExceptionHandler mPrevious;
    private Thread.UncaughtExceptionHandler mHandler;

    private LJCrashManager() {
    }

    public static synchronized LJCrashManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LJCrashManager();
        }
        return sInstance;
    }

    public synchronized void openMonitor() {
        // A second open does nothing, so mPrevious is never replaced by this class's own handler.
        if (mHandler != null) {
            return;
        }
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        mHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logg.e("LJCrash", "crash in thread " + t.getName() + ", user " + LJQUserInfoCollector.getUserAdditionMaps(), e);
                // The log is flushed first because the previous handler may end the process.
                Logg.flushLogFiles();
                if (mPrevious != null) {
                    mPrevious.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    public synchronized void closeMonitor() {
        // The previous handler is restored only if ours is still installed. A handler set on top
        // of ours stays in place.
        if (mHandler != null && Thread.getDefaultUncaughtExceptionHandler() == mHandler) {
            Thread.setDefaultUncaughtExceptionHandler(mPrevious);
        }
        mHandler = null;
    }
}

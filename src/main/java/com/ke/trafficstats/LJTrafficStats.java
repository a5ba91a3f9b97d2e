/*
 * Takes the byte counters of the app's uid as a baseline at init. It then posts a task on the main
 * looper that logs the growth since that baseline every INTERVAL and reposts itself.
 */
package com.ke.trafficstats;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.cydetec.common.log.Logg;

/** Logs the app's network traffic (bytes received/sent since init) every ten minutes. */
public final class LJTrafficStats {
    private static final long INTERVAL = 10 * 60 * 1000;
    private static Handler sHandler;

    private LJTrafficStats() {
    }

    public static synchronized void init(Context context, boolean enabled, boolean isDev) {
        // A non-null handler marks a logger that has already started, so repeated init calls do
        // nothing; synchronized keeps two threads from starting two loggers.
        if (!enabled || sHandler != null) {
            return;
        }
        final int uid = Process.myUid();
        // Math.max turns the -1 that TrafficStats returns when a counter is unsupported into 0.
        final long rx0 = Math.max(0, TrafficStats.getUidRxBytes(uid));
        final long tx0 = Math.max(0, TrafficStats.getUidTxBytes(uid));
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logg.i("LJTrafficStats", "rx=%d tx=%d bytes since start",
                        Math.max(0, TrafficStats.getUidRxBytes(uid)) - rx0, Math.max(0, TrafficStats.getUidTxBytes(uid)) - tx0);
                sHandler.postDelayed(this, INTERVAL);
            }
        }, INTERVAL);
    }
}

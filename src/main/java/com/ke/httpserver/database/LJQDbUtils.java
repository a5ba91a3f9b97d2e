package com.ke.httpserver.database;

import android.content.Context;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.ke.httpserver.LJQTools;

/** Row limits of the quality tables, and their clean-up through the provider. */
public final class LJQDbUtils {
    public static final int MAX_SAVE_COUNT_FOR_DEFAULT = 100;
    public static final int MAX_SAVE_COUNT_FOR_NETSTATS = 200;
    public static final int MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL = 500;

    private LJQDbUtils() {
    }

    /** Asks the provider, on a background thread, to drop rows over the limits. */
    public static void asyncClearOverMaxThresholdData() {
        // Without an app context there is no resolver to call, so nothing is cleared.
        final Context context = ContextHolder.appContext();
        if (context == null) {
            return;
        }
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Any throwable from the provider is logged and swallowed, so a failed clean-up
                // never reaches the pool thread.
                try {
                    context.getContentResolver().call(LJQContentProvider.getUriCommon(),
                            LJQContentProvider.CLEAR_OVER_MAX_THRESHOLD_METHOD, null, null);
                } catch (Throwable e) {
                    LJQTools.w("clear over max threshold data failed: " + e);
                }
            }
        });
    }
}

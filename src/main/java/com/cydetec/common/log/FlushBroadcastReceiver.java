/*
 * Answers a flush-request broadcast by flushing the log files and then broadcasting the flush-end
 * action. PushBroadcastReceiver listens for that action to shorten its upload delay. One static
 * receiver instance is registered and unregistered through the static methods. Unregistering only
 * works after a matching register with a context.
 */
package com.cydetec.common.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FlushBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_FLUSH = "com.torneza.crashhandle.action.flush";
    private static final String ACTION_FLUSH_END = "com.torneza.crashhandle.action.flushend";
    /**
     * One shared instance, so unregister passes the same object that register added.
     */
    private static final FlushBroadcastReceiver mFlushBroadcastReceiver = new FlushBroadcastReceiver();
    public static void registerScreenOnReceiver(final Context context) {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FLUSH);
            context.registerReceiver(mFlushBroadcastReceiver, intentFilter);
        }
    }

    public static void unRegisterScreenOnReceiver(final Context context) {
        if (context != null) {
            context.unregisterReceiver(mFlushBroadcastReceiver);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (ACTION_FLUSH.equals(intent.getAction())) {
            Logg.flushLogFiles();
            // Sent only after flushLogFiles returns, so listeners know the files on disk are
            // current.
            context.sendBroadcast(new Intent(ACTION_FLUSH_END));
        }
    }
}

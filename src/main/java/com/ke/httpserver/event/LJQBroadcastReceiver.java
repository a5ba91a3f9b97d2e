/*
 * A single shared receiver collects intent actions into one filter and registers itself on a
 * background thread. On each connectivity broadcast it compares the current network type with the
 * last one seen. When a non-null type differs from that last type, it starts an upload of stored
 * data and then an asynchronous cleanup of data over a threshold. Actions should be added through
 * addFilter before register is called, because the posted task hands the filter to
 * registerReceiver.
 */
package com.ke.httpserver.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQNetworkUtils;
import com.cydetec.common.utils.threadpool.LJThreadPool;

/**
 * 广播接收器
 * 监听不同的事件，做对应的处理
 */
public class LJQBroadcastReceiver extends BroadcastReceiver {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static LJQBroadcastReceiver mSelf;
    /**
     * Last non-null network type seen; it is null before the first connectivity broadcast and is
     * reset to null whenever no network type is reported.
     */
    private String mNetworkType;
    /**
     * Set by register and unregister; handleEvents queries the network type with this context
     * rather than the one passed with the broadcast.
     */
    private Context mContext;
    private IntentFilter mIntentFilter = new IntentFilter();

    private LJQBroadcastReceiver() {
    }

    public static LJQBroadcastReceiver getInstance() {
        if (mSelf == null) {
            synchronized (LJQBroadcastReceiver.class) {
                if (mSelf == null) {
                    mSelf = new LJQBroadcastReceiver();
                }
            }
        }
        return mSelf;
    }

    /**
     * Duplicate actions are skipped, but the log line is written either way.
     */
    public synchronized void addFilter(String action) {
        if (!mIntentFilter.hasAction(action)) {
            mIntentFilter.addAction(action);
        }
        LJQTools.i("add action %s", action);
    }

    public synchronized void register(final Context context) {
        mContext = context;
        // Registration happens on the thread pool, so register returns before the receiver is
        // active, and any failure is only logged.
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LJQTools.i("Register broadcast receiver");
                    context.registerReceiver(mSelf, mIntentFilter);
                } catch (Throwable e) {
                    LJQTools.i("Register broadcast receiver exception:" + e.toString());
                }
            }
        });
    }

    public synchronized void unregister(Context context) {
        try {
            LJQTools.i("Unregister broadcast receiver.");
            // mContext is updated only if unregistering succeeds, because a throw skips the
            // assignment.
            context.unregisterReceiver(this);
            mContext = context;
        } catch (Throwable e) {
            LJQTools.i("Unregister broadcast receiver exception:" + e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Throwable is caught so nothing raised while handling an event escapes onReceive.
        try {
            handleEvents(context, intent);
        } catch (Throwable e) {
            LJQTools.i("Broadcast receiver onReceive exception:" + e.toString());
        }
    }

    private synchronized void handleEvents(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Only connectivity changes are handled; other actions added through addFilter arrive here
        // and are ignored.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            String networkType = LJQNetworkUtils.getNetworkType(mContext);
            LJQTools.i("network %s changed to %s", mNetworkType, networkType);
            // Example: wifi, then null, then wifi again triggers a second upload, because the null
            // reset makes the later wifi differ from old.
            if (null == networkType) {
                mNetworkType = null;
            } else {
                String old = mNetworkType;
                mNetworkType = networkType;
                // The first non-null type after startup also counts as a change, since old is
                // still null.
                if (!networkType.equals(old)) {
                    LJQTools.i("try to upload data on network changed.");
                    //如果网络有变化就去上传数据
                    try {
                        // If the upload throws, the threshold cleanup on the next line is skipped
                        // and the error is only printed.
                        LJQUploadUtils.getInstance().uploadLJQData();
                        LJQDbUtils.asyncClearOverMaxThresholdData();//清除超过阈值的数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

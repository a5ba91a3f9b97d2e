/*
 * Runs at most one pending analytics upload at a time on a private background thread. A caller
 * asks for an upload after a delay; the delay is clamped to between 5 and 15 seconds, and the call
 * is dropped while an earlier request is still waiting or uploading. The shared mTickingFlag is
 * set when a request is accepted and cleared on the handler thread after AnalyticsUploader
 * returns. The upload blocks that thread while it runs.
 */
package com.cydetec.sdk.analytics.internal.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalyticsDelayedUploadManager {

    private static final String TAG = "AnalyticsDelayedUploader";
    public static final long DEFAULT_DELAYED_TIME = 10000L;
    private static final long MAX_DELAYED_TIME = 15000L;
    private static final long MIN_DELAYED_TIME = 5000L;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile AnalyticsDelayedUploadManager sInstance;
    private final HandlerThread mHandlerThread;
    private final Handler mTimerHandler;
    private volatile boolean mTickingFlag;
    private long mDelayedTime;
    private AnalyticsUploader mAnalyticsUploader;

    /**
     * Double-checked lazy creation. sInstance is volatile so another thread never sees a partly
     * built instance.
     */
    public static AnalyticsDelayedUploadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9358, new Class[0], AnalyticsDelayedUploadManager.class);
        if (result.isSupported) {
            return (AnalyticsDelayedUploadManager) result.result;
        }
        if (sInstance == null) {
            synchronized (AnalyticsDelayedUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsDelayedUploadManager();
                }
            }
        }
        return sInstance;
    }

    private AnalyticsDelayedUploadManager() {
        mHandlerThread = new HandlerThread("analytics_delayed_upload_data_thread");
        // The thread must be started before getLooper, which hands back the looper only once the
        // thread is alive. It is never quit, so it lives as long as the singleton.
        mHandlerThread.start();

        mTimerHandler = new Handler(mHandlerThread.getLooper());

        mAnalyticsUploader = new AnalyticsUploader();
    }

    /**
     * 延迟上传，延迟时间限制在MIN_DELAYED_TIME与MAX_DELAYED_TIME之间；已在计时中则忽略本次调用
     *
     * @param delayMillis 延迟的时间
     */
    public void delayedUpload(final long delayMillis) {
        if (PatchProxy.proxy(new Object[]{delayMillis}, this, changeQuickRedirect, false, 9359, new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // 延迟上传不要重置,上传中就先不上传了
        if (mTickingFlag) {
            return;
        }
        mTickingFlag = true;
        // Clamp example: 2000 becomes 5000, 20000 becomes 15000, and 8000 is kept.
        if (delayMillis < MIN_DELAYED_TIME) {
            mDelayedTime = MIN_DELAYED_TIME;
        } else if (delayMillis > MAX_DELAYED_TIME) {
            mDelayedTime = MAX_DELAYED_TIME;
        } else {
            mDelayedTime = delayMillis;
        }
        Runnable analyticsDelayedUploadRunnable = new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], void.class).isSupported) {
                    return;
                }
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = simpleDateFormat.format(date);
                Log.i(TAG, "AnalyticsDelayedUpload,time = " + strDate);

                // 执行上传活动
                mAnalyticsUploader.handleActionUploadAnalyticsData();
                //标记一下
                mTickingFlag = false;

            }
        };
        mTimerHandler.postDelayed(analyticsDelayedUploadRunnable, mDelayedTime);
    }
}

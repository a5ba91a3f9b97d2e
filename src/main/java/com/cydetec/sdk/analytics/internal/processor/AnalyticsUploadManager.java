/*
 * Runs analytics uploads on a dedicated background thread. The lazily created singleton starts a
 * HandlerThread and binds a handler to its looper. startUploadAnalyticsData posts a message, and
 * the handler builds a new AnalyticsUploader and runs the upload on that thread, so queued
 * requests run one at a time in the order they were posted.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cydetec.sdk.analytics.internal.upload.AnalyticsUploader;

public class AnalyticsUploadManager {

    private static final String TAG = "AnalyticsUploadManager";

    private static final String HANDLER_THREAD_NAME = "analytics_upload_events_queue";

    private UploadHandler mHandler;
    private final HandlerThread mHandlerThread;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AnalyticsUploadManager sInstance = null;


    public static AnalyticsUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (AnalyticsUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsUploadManager();
                }
            }
        }
        return sInstance;
    }


    private AnalyticsUploadManager() {
        mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready; the handler then runs its messages on that thread.
        mHandlerThread.start();
        mHandler = new UploadHandler(mHandlerThread.getLooper());
    }

    void startUploadAnalyticsData() {
        mHandler.obtainMessage(UploadHandler.MSG_UPLOAD_ANALYTICS_DATA).sendToTarget();
    }

    private static class UploadHandler extends Handler {

        /**
         * Only this message code triggers work; every other value falls through to the default
         * branch and is ignored.
         */
        private static final int MSG_UPLOAD_ANALYTICS_DATA = 3;

        private AnalyticsUploader analyticsUploader;

        UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_ANALYTICS_DATA:
                    // Each message creates a fresh uploader, so the field only ever holds the one
                    // from the latest request.
                    analyticsUploader = new AnalyticsUploader();
                    analyticsUploader.handleActionUploadAnalyticsData();
                    break;
                default:
                    break;
            }
        }
    }

}

/*
 * Debounces log-upload requests that arrive by broadcast. A push action cancels any pending
 * upload, asks for a log flush and schedules the upload for 4 s later. A flush-end reply
 * reschedules it to 2 s after that reply. Repeated pushes within the delay therefore collapse into
 * one upload.
 */
package com.cydetec.common.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 功能：监听是否应该做上传log的动作，外部库可以通过广播的方式触发上传动作
 * 接受到广播时，做一次延时防抖操作，然后启动子线程，上传log，上传成功后会回调
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_FLUSH = "com.torneza.crashhandle.action.flush";
    private static final String ACTION_FLUSH_END = "com.torneza.crashhandle.action.flushend";
    private static final String ACTION_PUSH = "com.torneza.crashhandle.action.push";
    //四秒收不到log刷新信息   启动上传
    private static final int DELAY_FLUSH_DELAY_MILLIS = 4 * 1000;
    //两秒没新的上传log进行防抖，直接上传log
    private static final int DELAY_ZIPANDUPLOAD_MILLIS = 2 * 1000;
    /**
     * Handler() binds to the Looper of the thread that first initializes this class, and the
     * upload runnable is posted to that thread.
     */
    private static Handler sHandler = new Handler();
    private static Runnable sZipAndUploadRunnable = new Runnable() {
        @Override
        public void run() {
            //做压缩和上传
            LogUploadManager.getInstance().zipAndUploadLog();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        //取消上次调用，然后延迟一段时间，进行压缩和上传
        if (ACTION_PUSH.equals(intent.getAction())) {
            // Removing first keeps at most one upload pending. For example, pushes at 0 s and 3 s
            // with no flush-end leave a single upload at 7 s.
            sHandler.removeCallbacks(sZipAndUploadRunnable);
            //刷新log日志,等待回调
            context.sendBroadcast(new Intent(ACTION_FLUSH));
            //这里调用延时函数
            sHandler.postDelayed(sZipAndUploadRunnable, DELAY_FLUSH_DELAY_MILLIS);
        } else if (ACTION_FLUSH_END.equals(intent.getAction())) {
            // Replaces the 4 s wait with a shorter one. For example, a push at 0 s followed by
            // flush-end at 1 s moves the upload from 4 s to 3 s.
            sHandler.removeCallbacks(sZipAndUploadRunnable);
            //这里调用延时函数
            sHandler.postDelayed(sZipAndUploadRunnable, DELAY_ZIPANDUPLOAD_MILLIS);
        }

    }

}

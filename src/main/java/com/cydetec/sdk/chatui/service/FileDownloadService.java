/*
 * Downloads gif emoticon files in the background as an IntentService, which handles one intent at
 * a time on its worker thread. startDownloadGif packs a GifEmoticonMsgBean into an intent, and
 * onHandleIntent passes that bean to the handler. The handler picks the target file from the
 * bean's bag id and emoticon id and skips the network if the file already exists; otherwise it
 * downloads through FileDownloadUtil. It posts a GifEmoticonFileDownloadCompleteEvent on the
 * default EventBus carrying a success flag and the two ids.
 */
package com.cydetec.sdk.chatui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.event.GifEmoticonFileDownloadCompleteEvent;
import com.cydetec.sdk.chatui.net.FileDownloadUtil;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link IntentService} subclass that downloads gif emoticon files
 * on a separate handler thread.
 */
public class FileDownloadService extends IntentService {
    private static final String TAG = "FileDownloadService";

    private static final String ACTION_DOWNLOAD_GIF = "com.cydetec.sdk.chatui.service.action.download_gif";

    private static final String EXTRA_GIF_BEAN = "com.cydetec.sdk.chatui.service.extra.gif_bean";

    /**
     * A null bean or an empty remote URL returns without starting the service, so no completion
     * event is posted for it.
     */
    public static void startDownloadGif(Context context, GifEmoticonMsgBean gifMsg) {
        if (gifMsg == null || TextUtils.isEmpty(gifMsg.emoticonRemoteUrl)) {
            return;
        }
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_GIF);
        // Stored as a Parcelable extra, and read back with getParcelableExtra in onHandleIntent.
        intent.putExtra(EXTRA_GIF_BEAN, gifMsg);
        context.startService(intent);
    }

    public FileDownloadService() {
        // IntentService uses this name for its worker thread.
        super("FileDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Intents with any other action are ignored.
        if (ACTION_DOWNLOAD_GIF.equals(action)) {
            final GifEmoticonMsgBean gifMsg = intent.getParcelableExtra(EXTRA_GIF_BEAN);
            handleActionDownloadGifFile(gifMsg);
        }
    }

    private void handleActionDownloadGifFile(GifEmoticonMsgBean gifEmoticonMsgBean) {
        // Checked again because the parcel may not yield a bean and this path gets no event
        // either.
        if (gifEmoticonMsgBean == null || TextUtils.isEmpty(gifEmoticonMsgBean.emoticonRemoteUrl)) {
            Logg.i(TAG, "gif emoticon is null");
            return;
        }

        // The path depends only on bag id and emoticon id, so the same emoticon arriving in
        // several messages maps to one file.
        final File saveFile = EmoticonManager.getInstance().getExternalGifEmoticonFilePath(gifEmoticonMsgBean.emoticonBagId,
                gifEmoticonMsgBean.emoticonId);
        GifEmoticonFileDownloadCompleteEvent successEvent = new GifEmoticonFileDownloadCompleteEvent(true,
                gifEmoticonMsgBean.emoticonBagId,
                gifEmoticonMsgBean.emoticonId);
        // An existing file is reported as a success without downloading, so repeat requests for
        // the same emoticon cost one download.
        if (saveFile.exists()) {
            EventBus.getDefault().post(successEvent);
            Logg.i(TAG, "file already exist: " + saveFile);
            return;
        }
        try {
            Logg.i(TAG, "download gif file: " + gifEmoticonMsgBean.emoticonRemoteUrl + " to " + saveFile);
            // A partial file left by a failed copy is deleted below so the exists() check above
            // does not count it.
            FileDownloadUtil.downloadFile(gifEmoticonMsgBean.emoticonRemoteUrl, saveFile);
            Logg.i(TAG, "download gif succeed: " + gifEmoticonMsgBean);
            EventBus.getDefault().post(successEvent);
        } catch (IOException e) {
            e.printStackTrace();
            if (saveFile.exists() && !saveFile.delete()) {
                Logg.i(TAG, "delete partial gif file failed: " + saveFile);
            }
            Logg.i(TAG, "download gif failed: " + gifEmoticonMsgBean);
            GifEmoticonFileDownloadCompleteEvent failEvent = new GifEmoticonFileDownloadCompleteEvent(false,
                    gifEmoticonMsgBean.emoticonBagId,
                    gifEmoticonMsgBean.emoticonId);
            // Failure is posted with false and the same bag and emoticon ids as the success event.
            EventBus.getDefault().post(failEvent);
        }
    }
}

/*
 * Shows gif stickers in image views. setupView finds the message's sticker in the list taken from
 * EmoticonManager at construction, then loads a gif from the sticker's own path, else from the
 * public folder, else shows a default image, registers on EventBus and asks FileDownloadService to
 * download the file. When the matching completion event arrives on the main thread, it loads the
 * downloaded file and unregisters. One helper tracks one pending download, held in mMsg and
 * mGifImageView, which unbind clears.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.event.GifEmoticonFileDownloadCompleteEvent;
import com.cydetec.sdk.chatui.service.FileDownloadService;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GifEmoticonHelper {
    private static final String TAG = GifEmoticonHelper.class.getSimpleName();

    private Context mContext;
    /**
     * Read once in the constructor and searched linearly in setupView by sticker id and bag id.
     */
    private List<GifEmoticonManageBean> mStickerList;

    // 正在下载gif
    private Msg mMsg;
    /**
     * Set together with mMsg just before registering and cleared together in unbind; the event
     * handler acts only while both are non-null.
     */
    private ImageView mGifImageView;

    public GifEmoticonHelper(Context context) {
        mContext = context;
        mStickerList = EmoticonManager.getInstance().getStickerList();
    }

    void setupView(Msg msg, ImageView gifImageView) {

        Logg.e("GifEmoticonHelper", "setupView msgId=" + msg.getId());
        GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
        if (gifEmoticonMsgBean != null) {
            GifEmoticonManageBean gifEmoticonManageBean = null;
            for (GifEmoticonManageBean bean : mStickerList) {
                // A sticker matches only when both its id and its bag id equal the message's; with
                // no match the bean stays null and the public folder is tried next.
                if (bean.id == gifEmoticonMsgBean.emoticonId && bean.pId == gifEmoticonMsgBean.emoticonBagId) {
                    gifEmoticonManageBean = bean;
                    break;
                }
            }

            // 1. 先查看内存里是否有
            if (gifEmoticonManageBean != null && !TextUtils.isEmpty(gifEmoticonManageBean.gifPath)
                    && new File(gifEmoticonManageBean.gifPath).exists()) {
                // tryLoadGif returns true every time, so an existing file always ends the method
                // here.
                if (tryLoadGif(gifImageView, new File(gifEmoticonManageBean.gifPath))) {
                    return;
                }
            }

            // 2. 再查看公共目录是否有
            EmoticonManager emoticonManager = EmoticonManager.getInstance();
            File gifExternalFile = emoticonManager.getExternalGifEmoticonFilePath(gifEmoticonMsgBean.emoticonBagId, gifEmoticonMsgBean.emoticonId);
            if (gifExternalFile.exists()) {
                if (tryLoadGif(gifImageView, gifExternalFile)) {
                    return;
                }
            }

            // 3. 走到这里说明没有可用的gif文件，删除文件
            gifExternalFile.delete();

            // 4. 需要去网络下载文件
            gifImageView.setImageResource(R.drawable.chatui_default_image);

            mMsg = msg;
            mGifImageView = gifImageView;

            // Registered before the download starts so its completion event is not missed.
            EventBus.getDefault().register(this);
            FileDownloadService.startDownloadGif(mContext, gifEmoticonMsgBean);
        } else {
            gifImageView.setImageResource(R.drawable.chatui_default_image);

            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(msg));
        }
    }

    /**
     * Shows a sticker of the emoticon panel: its own gif file, else the copy in the public folder,
     * else the sticker from its url.
     */
    public void setupGifView(GifEmoticonManageBean bean, ImageView gifImageView) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.gifPath) && new File(bean.gifPath).exists()) {
                tryLoadGif(gifImageView, new File(bean.gifPath));
                return;
            }
            File gifExternalFile = EmoticonManager.getInstance().getExternalGifEmoticonFilePath(bean.pId, bean.id);
            if (gifExternalFile.exists()) {
                tryLoadGif(gifImageView, gifExternalFile);
                return;
            }
            if (!TextUtils.isEmpty(bean.url)) {
                CydetecImageLoader.loadCenterInside(mContext, bean.url, R.drawable.chatui_default_image, R.drawable.chatui_default_image, gifImageView);
                return;
            }
        }
        gifImageView.setImageResource(R.drawable.chatui_default_image);
    }

    void unbind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mMsg = null;
        mGifImageView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGifFileDownloadFinish(GifEmoticonFileDownloadCompleteEvent event) {
        // Failed downloads are ignored and the helper stays registered, still waiting.
        if (!event.succeed) {
            return;
        }

        if (mMsg != null && mGifImageView != null) {
            GifEmoticonMsgBean needBean = MsgContentUtils.getGifEmoticonMsgBean(mMsg);
            // Each registered helper receives every completion event, so events for other stickers
            // are ignored here.
            if (needBean != null && needBean.emoticonBagId == event.bagId && needBean.emoticonId == event.emoticonId) {

                Logg.d(TAG, "load gif from network, " + event);

                EmoticonManager emoticonManager = EmoticonManager.getInstance();
                File gifFile = emoticonManager.getExternalGifEmoticonFilePath(event.bagId, event.emoticonId);

                // 以防万一，确认文件存在
                if (gifFile.exists()) {
                    tryLoadGif(mGifImageView, gifFile);
                }
                // Unregisters after a matching event even when the file is missing, so each
                // setupView handles at most one completion.
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Always reports success; the image loader shows the default image as placeholder and on
     * error.
     */
    private boolean tryLoadGif(ImageView gifImageView, File gifFile) {
        CydetecImageLoader.loadCenterInside(mContext, gifFile, R.drawable.chatui_default_image, R.drawable.chatui_default_image, gifImageView);
        return true;
    }
}

package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.VideoCompressionEvent;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.VideoUploadEvent;

/**
 * Fills a video message row: the video's cover (its thumbnail), and the compression panel while the
 * video is still being prepared for sending.
 */
class VideoMsgHelper {

    /**
     * A bean that fails to parse, or has no thumbnail URL, still sets the fail placeholder.
     * Otherwise a recycled row would keep the previous video's cover.
     */
    static void setupView(Context context, Msg msg, VideoViewHolder holder) {
        VideoMsgBean bean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.thumbnail_url)) {
            // While it loads the cover shows the loading placeholder, and after a failed download
            // the fail placeholder, cropped to fill the view.
            CydetecImageLoader.loadCenterCrop(context, bean.thumbnail_url, UiConstant.getImageLoadingPlaceholder(),
                    UiConstant.getImageDownloadFailPlaceholder(), holder.mCoverImageView);
        } else {
            holder.mCoverImageView.setImageResource(UiConstant.getImageDownloadFailPlaceholder());
        }
    }

    /** The compression panel shows while the row's message is still being sent (status 1). */
    static void onVideoCompression(Context context, Msg msg, VideoViewHolder holder, LinearLayout compressPanel,
                                   VideoCompressionEvent event) {
        if (compressPanel != null) {
            // A null message hides the panel. Any status other than 1 also hides it, so a finished
            // send never leaves it showing.
            compressPanel.setVisibility(msg != null && msg.getStatus() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** An upload step changed the message: the row shows it again (unless it was recycled meanwhile). */
    static void onVideoUpload(Context context, Msg msg, VideoViewHolder holder, VideoUploadEvent event) {
        // A null holder or message means the row is gone, so the event changes nothing.
        if (msg != null && holder != null) {
            setupView(context, msg, holder);
        }
    }

    static class VideoViewHolder {
        final ImageView mCoverImageView;

        VideoViewHolder(View view) {
            mCoverImageView = ViewHelper.findView(view, R.id.chatui_chat_video_cover);
        }
    }
}

/*
 * Displays an outgoing video message and updates it while the video is compressed and uploaded.
 * Each handler registers itself on the default EventBus when constructed. Compression and upload
 * events then arrive on the main thread and go to VideoMsgHelper with the current message and
 * holder. VideoMsgHelper is used without an import, so it is in this package.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;

import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.VideoCompressionEvent;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.event.VideoUploadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息项
 * 监听视频压缩、上传事件，在ui线程更新视图
 */
public class RightVideoMsgHandler extends BaseRightMsgHandler<RightVideoMsgHandler.RightVideoMsgViewHolder> {

    public RightVideoMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_video_right);
        // Each instance subscribes at construction, so every video handler receives every posted
        // compression and upload event. This class does no filtering by message itself; it passes
        // mMsg along with the event.
        EventBus.getDefault().register(this);

    }

    @Override
    public RightVideoMsgHandler.RightVideoMsgViewHolder newViewHolder(View parentView, View view) {
        return new RightVideoMsgViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        VideoMsgHelper.setupView(mContext, mMsg, mViewHolder.mViewHolder);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so the helper can update views
     * even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCompression(VideoCompressionEvent event) {
       // The compress panel is passed only for compression events; upload events update just the
       // video holder.
       VideoMsgHelper.onVideoCompression(mContext, mMsg, mViewHolder.mViewHolder, mViewHolder.mCompressPanelLayout, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpload(VideoUploadEvent event) {
       VideoMsgHelper.onVideoUpload(mContext, mMsg, mViewHolder.mViewHolder, event);
    }

    /**
     * Keeps the helper's video holder and the compress panel, found by the chatui_compress_panel
     * id, so the event callbacks can reach both without new lookups.
     */
    static class RightVideoMsgViewHolder extends BaseRightViewHolder {
        final VideoMsgHelper.VideoViewHolder mViewHolder;
        final LinearLayout mCompressPanelLayout;

        public RightVideoMsgViewHolder(View parentView, View view) {
            super(parentView, view);
            mViewHolder = new VideoMsgHelper.VideoViewHolder(view);
            mCompressPanelLayout = ViewHelper.findView(view, R.id.chatui_compress_panel);
        }
    }
}

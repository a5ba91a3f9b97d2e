/*
 * Binds a system notice message: the content is parsed into a SystemNoticeBean, and its notice
 * text is rendered through RichTextHelper into the notice view. That view is hidden and emptied
 * when the notice is null or empty.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;

/**
 * 描述：系统通知类型消息
 */
public class SystemNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public SystemNoticeMsgHandler(@NonNull MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        SystemNoticeBean msgBean = MsgContentUtils.fromJson(mMsg, SystemNoticeBean.class);
        ChatNoticeViewHolder viewHolder = (ChatNoticeViewHolder) mViewHolder;
        if (!TextUtils.isEmpty(msgBean.notice)) {
            viewHolder.mNoticeMsgTextView.setVisibility(View.VISIBLE);
            RichTextHelper.setupView(mContext, msgBean.notice, ((ChatNoticeViewHolder) mViewHolder).mNoticeMsgTextView);
        } else {
            // Clearing the text as well as hiding the view keeps no earlier notice in it.
            viewHolder.mNoticeMsgTextView.setVisibility(View.GONE);
            viewHolder.mNoticeMsgTextView.setText("");
        }
    }
}

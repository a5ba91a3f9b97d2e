/*
 * Shows a secret card message with its own layout, and the only content it binds is the message's
 * send time. overrideBaseLayoutResId supplies that layout, and newViewHolder builds the
 * SecretCardViewHolder that bindView reads through mViewHolder.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ChatDateUtil;

/**
 * 描述：秘密卡片
 */
public class SecretCardMsgHandler extends BaseMsgHandler<SecretCardMsgHandler.SecretCardViewHolder> {

    public SecretCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, 0, false);
    }

    @Override
    protected int overrideBaseLayoutResId() {
        return R.layout.chatui_chat_item_detail_public_eye_secret_card;
    }

    @Override
    protected void bindView() {
        // The text comes from the message's own send time formatted by
        // ChatDateUtil.formatPublicCardTime, so it does not change with the current time.
        String sendTimeText = ChatDateUtil.formatPublicCardTime(mMsg.getSendTime());
        mViewHolder.mSendTimeTextView.setText(sendTimeText);
    }

    @Override
    protected SecretCardViewHolder newViewHolder(@NonNull View baseView, @Nullable View detailView) {
        return new SecretCardViewHolder(baseView, detailView);
    }

    /**
     * 秘密卡片消息内容视图持有对象
     */
    static class SecretCardViewHolder extends ChatViewHolderBase {
        TextView mSendTimeTextView;

        SecretCardViewHolder(View baseView, View detailView) {
            super(baseView, detailView);
            // The time view is searched in detailView, not baseView, so it has to be part of the
            // detail layout or bindView's setText call will fail.
            mSendTimeTextView = ViewHelper.findView(detailView, R.id.tv_chatui_public_card_msg_time);
        }
    }
}

/*
 * Displays an outgoing URL card message. The holder wraps the item view in UrlCardMsgHelper's own
 * holder when it is created. Each bind hands that holder, the message type label and the message
 * to the helper, which fills the card.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.UrlCardMsgHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * 消息项
 */
public class RightUrlCardMsgHandler extends BaseRightMsgHandler<RightUrlCardMsgHandler.ViewHolder> {

    public RightUrlCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_url_card_right);
    }

    @Override
    public ViewHolder newViewHolder(View parentView, View view) {
        return new ViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        UrlCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    /**
     * Creates the helper holder once per view holder, so every bind reuses the views it looked up.
     */
    static class ViewHolder extends BaseRightViewHolder {
        final UrlCardMsgHelper.UrlCardViewHolder mHolder;

        public ViewHolder(View parentView, View view) {
            super(parentView, view);
            mHolder = new UrlCardMsgHelper.UrlCardViewHolder(view);
        }
    }
}

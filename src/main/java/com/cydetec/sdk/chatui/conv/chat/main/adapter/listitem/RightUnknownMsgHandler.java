/*
 * Displays an outgoing message of a type with no dedicated handler, using the plain text bubble
 * and its holder. After the base binding, UnknownTypeMsgHelper writes the text shown for the
 * message into that TextView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.UnknownTypeMsgHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * 消息项
 */
public class RightUnknownMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightUnknownMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(View parentView, View view) {
        return new RightTextMsgHandler.RightTextMsgViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        // Unlike the text and rich-text handlers, no link color is set before the helper fills the
        // view.
        UnknownTypeMsgHelper.setupView(mContext, mViewHolder.mMsgTextView, mMsg);
    }

}

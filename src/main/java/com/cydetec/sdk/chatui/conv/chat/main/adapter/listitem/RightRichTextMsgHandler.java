/*
 * Shows an outgoing rich-text message in the plain text bubble layout, sharing the text handler's
 * holder, whose only view is a TextView. Binding sets the link color, then lets the rich-text
 * helper render the message content into that TextView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.RichTextHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * 消息项
 */
public class RightRichTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightRichTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(View parentView, View view) {
        return new RightTextMsgHandler.RightTextMsgViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        // Links use a dedicated rich-text color resource, not the main UI color that
        // RightTextMsgHandler uses for plain text.
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(R.color.chatui_chat_link_rich_text_color));
        RichTextHelper.setupView(mContext, mChatContext, mMsg.getMsgContent(), mViewHolder.mMsgTextView, mMsg, true);
    }
}

/*
 * Shows a rich-text message using the plain text message layout and its view holder. After the
 * superclass binding, RichTextHelper fills the holder's single text view from the raw message
 * content.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftRichTextMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {

    public LeftRichTextMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    protected LeftTextMsgHandler.LeftTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftTextMsgHandler.LeftTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        RichTextHelper.setupView(mContext, mMsg.getMsgContent(), mViewHolder.mMsgTextView);
    }
}

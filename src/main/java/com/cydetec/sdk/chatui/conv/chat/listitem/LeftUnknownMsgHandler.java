/*
 * Shows a message of a type with no dedicated handler using the plain text layout and holder.
 * After the superclass binding, UnknownTypeMsgHelper decides what the single text view shows for
 * the message.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftUnknownMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {

    @Override
    protected LeftTextMsgHandler.LeftTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftTextMsgHandler.LeftTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        UnknownTypeMsgHelper.setupView(mContext, mViewHolder.mMsgTextView, mMsg);
    }

    public LeftUnknownMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }
}

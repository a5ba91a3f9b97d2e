/*
 * A fallback for message types with no dedicated handler, shown on the right side. It reuses the
 * right text layout and holder, and UnknownTypeMsgHelper sets the text view's content from the
 * message after the base binding.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightUnknownMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightUnknownMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    protected RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightTextMsgHandler.RightTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        UnknownTypeMsgHelper.setupView(mContext, mViewHolder.mMsgTextView, mMsg);
    }
}

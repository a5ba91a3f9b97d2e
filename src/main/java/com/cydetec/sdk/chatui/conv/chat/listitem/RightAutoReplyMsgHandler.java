/*
 * Shows an auto-reply message on the sender's right side, reusing the right text layout and
 * RightTextMsgViewHolder. bindView runs the base binding first. AutoReplyMsgHelper then fills the
 * text view from the context, chat context, message and mIsMe.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightAutoReplyMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightAutoReplyMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    protected RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightTextMsgHandler.RightTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        // The base binding runs before the helper, so the helper's text setup is applied last.
        super.bindView();

        AutoReplyMsgHelper.setupView(mContext, mChatContext, mMsg, mViewHolder.mMsgTextView, mIsMe);
    }
}

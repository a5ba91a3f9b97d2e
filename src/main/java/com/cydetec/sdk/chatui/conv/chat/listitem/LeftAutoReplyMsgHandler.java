/*
 * Shows an incoming auto-reply message in the left-side text layout, reusing the text message view
 * holder.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftAutoReplyMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {

    public LeftAutoReplyMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    protected LeftTextMsgHandler.LeftTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftTextMsgHandler.LeftTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Runs after super.bindView(). AutoReplyMsgHelper fills the text view and also receives
        // the chat context and the mIsMe flag.
        AutoReplyMsgHelper.setupView(mContext, mChatContext, mMsg, mViewHolder.mMsgTextView, mIsMe);
    }
}

/*
 * Shows a rich-text message on the right side, reusing the right text layout and
 * RightTextMsgViewHolder. After the base binding, RichTextHelper renders the raw message content
 * into the text view.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightRichTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightRichTextMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    protected RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightTextMsgHandler.RightTextMsgViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Receives the unparsed content string, so any formatting is produced by RichTextHelper.
        RichTextHelper.setupView(mContext, mMsg.getMsgContent(), mViewHolder.mMsgTextView);
    }
}

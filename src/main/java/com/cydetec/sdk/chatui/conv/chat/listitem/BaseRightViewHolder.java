/*
 * Holds the extra views of a chat list item beyond the timestamp and avatar found by
 * ChatViewHolderBase: a message status icon, a read-status label, a card-type label, a blocked
 * prompt and a card tail. All five are looked up once in the constructor from the same item view,
 * and handlers then set them directly.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;

public class BaseRightViewHolder extends ChatViewHolderBase {

    public ImageView mMsgStatusImageView;
    public TextView mReadStatusTextView;
    public TextView mMsgTypeTextView;
    public TextView mBlockedPromptTextView;
    public TextView mCardTailTextView;

    public BaseRightViewHolder(View view, View detailView) {
        super(view, detailView);
        mMsgStatusImageView = ViewHelper.findView(view, R.id.iv_chat_msg_status);
        mReadStatusTextView = ViewHelper.findView(view, R.id.tv_chat_msg_read_status);
        mMsgTypeTextView = ViewHelper.findView(view, R.id.tv_chatui_chat_card_type);
        mBlockedPromptTextView = ViewHelper.findView(view, R.id.tv_chat_blocked_prompt);
        mCardTailTextView = ViewHelper.findView(view, R.id.tv_chat_card_tail);
    }
}

/*
 * Holds the views specific to received-message rows, looked up by id on top of those
 * ChatViewHolderBase finds.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;

public class BaseLeftViewHolder extends ChatViewHolderBase {

    public TextView mMsgTypeTextView;
    public TextView mUserNameTextView;

    public BaseLeftViewHolder(@NonNull View itemView, @Nullable View detailView) {
        super(itemView, detailView);

        mMsgTypeTextView = ViewHelper.findView(itemView, R.id.tv_chatui_chat_card_type);
        // BaseLeftMsgHandler writes to this view only in group chats, where BaseMsgHandler
        // inflates the group user name stub before the holder is created.
        mUserNameTextView = ViewHelper.findView(itemView, R.id.chatui_chat_tv_user_name_left);
    }
}

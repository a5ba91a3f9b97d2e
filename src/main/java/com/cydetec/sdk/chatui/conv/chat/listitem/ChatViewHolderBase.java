/*
 * Shared base for chat item holders: keeps the item's root view and an optional detail view, and
 * looks up the timestamp label and avatar image in the root view once at construction so
 * subclasses and handlers reuse them.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;

public class ChatViewHolderBase {
    protected final View mView;
    /**
     * May be null, as the constructor allows, so callers of getDetailView must check it.
     */
    protected final View mDetailView;
    public final TextView mMsgTimeTextView;
    public final ImageView mAvatarImageView;

    public ChatViewHolderBase(@NonNull View view, @Nullable View detailView) {
        this.mView = view;
        this.mDetailView = detailView;
        this.mMsgTimeTextView = ViewHelper.findView(view, R.id.tv_chat_timestamp);
        this.mAvatarImageView = ViewHelper.findView(view, R.id.iv_avatar_image);
    }

    public View getView() {
        return mView;
    }

    public View getDetailView() {
        return mDetailView;
    }
}

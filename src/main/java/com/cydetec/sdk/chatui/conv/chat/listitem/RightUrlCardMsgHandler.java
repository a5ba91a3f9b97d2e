/*
 * Shows a url card message on the right side. bindView runs the base binding and then passes the
 * whole message to UrlCardMsgHelper with the card holder and the message-type label. The card
 * holder is built from the right url card layout once per row.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightUrlCardMsgHandler extends BaseRightMsgHandler<RightUrlCardMsgHandler.ViewHolder> {

    public RightUrlCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_url_card_right);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The message is passed unparsed, so UrlCardMsgHelper extracts the card fields itself.
        UrlCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class ViewHolder extends BaseRightViewHolder {

        /**
         * Wrapping the detail view once saves the helper from repeating its view lookups on each
         * bind.
         */
        final UrlCardMsgHelper.UrlCardViewHolder mHolder;

        public ViewHolder(@NonNull View view, View detailView) {
            super(view, detailView);
            mHolder = new UrlCardMsgHelper.UrlCardViewHolder(detailView);
        }
    }
}

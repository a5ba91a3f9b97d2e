/*
 * Shows a URL card message. The holder wraps the detail view in a UrlCardMsgHelper holder, and on
 * each bind the helper fills it and the message-type text view straight from the message, after
 * the superclass binding.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftUrlCardMsgHandler extends BaseLeftMsgHandler<LeftUrlCardMsgHandler.ViewHolder> {
    public LeftUrlCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_url_card_left);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        UrlCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class ViewHolder extends BaseLeftViewHolder {

        final UrlCardMsgHelper.UrlCardViewHolder mHolder;

        public ViewHolder(@NonNull View view, View detailView) {
            super(view, detailView);
            // Built once per holder from the detail view, so binding only updates existing views.
            mHolder = new UrlCardMsgHelper.UrlCardViewHolder(detailView);
        }
    }

}

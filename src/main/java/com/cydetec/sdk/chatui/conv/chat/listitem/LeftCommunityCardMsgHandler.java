/*
 * Shows an incoming community card message. The handler inflates the community card layout and
 * wraps its detail part in CommunityCardMsgHelper's holder. On each bind it decodes the card bean
 * from the message and hands it to that helper.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;

public class LeftCommunityCardMsgHandler extends BaseLeftMsgHandler<LeftCommunityCardMsgHandler.ViewHolder> {

    public LeftCommunityCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_community_left);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The decoded bean goes straight to the helper, together with the message type text view
        // from the base holder.
        CommunityCardBean communityCardBean = MsgContentUtils.getCommunityCardBean(mMsg);
        CommunityCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView,
                communityCardBean);
    }

    static class ViewHolder extends BaseLeftViewHolder {
        final CommunityCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View rootView, View detailView) {
            super(rootView, detailView);
            // Built once per holder from the detail view, not the whole row.
            mDetailHolder = new CommunityCardMsgHelper.ViewHolder(detailView);
        }
    }
}

/*
 * Renders a community card message on the right side. bindView runs the base binding, extracts a
 * CommunityCardBean from the message and passes it to CommunityCardMsgHelper along with the detail
 * holder and the message-type label. The nested holder wraps the detail view in the helper's own
 * holder, so the helper's view lookups happen once per row.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;

public class RightCommunityCardMsgHandler extends BaseRightMsgHandler<RightCommunityCardMsgHandler.ViewHolder> {

    public RightCommunityCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_community_right);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The bean is passed on without a null check, so CommunityCardMsgHelper decides what an
        // unparsable message looks like.
        CommunityCardBean bean = MsgContentUtils.getCommunityCardBean(mMsg);
        CommunityCardMsgHelper.setupView(
                mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, bean);

    }

    static class ViewHolder extends BaseRightViewHolder {

        /**
         * Built once per row from the detail view and kept for every later bind of that row.
         */
        final CommunityCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View rootView, View detailView) {
            super(rootView, detailView);
            mDetailHolder = new CommunityCardMsgHelper.ViewHolder(detailView);
        }
    }
}

/*
 * Shows an incoming group invitation message. The view holder wraps the detail layout in
 * GroupInvitationMsgHelper's holder. Each bind passes that holder and the current message to the
 * helper after the base row is bound.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftGroupInvitationMsgHandler
        extends BaseLeftMsgHandler<LeftGroupInvitationMsgHandler.LeftGroupInvitationMsgViewHolder> {

    public LeftGroupInvitationMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_group_invitation_msg_left);
    }

    @Override
    public void bindView() {
        super.bindView();
        // The helper reads everything it shows from mMsg. This handler keeps no state of its own.
        GroupInvitationMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public LeftGroupInvitationMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftGroupInvitationMsgViewHolder(rootView, detailView);
    }

    static class LeftGroupInvitationMsgViewHolder extends BaseLeftViewHolder {
        final GroupInvitationMsgHelper.GroupInvitationViewHolder mHolder;

        LeftGroupInvitationMsgViewHolder(View rootView, View detailLayout) {
            super(rootView, detailLayout);
            mHolder = new GroupInvitationMsgHelper.GroupInvitationViewHolder(detailLayout);
        }
    }
}

/*
 * Shows a group invitation message on the right side. After the base binding,
 * GroupInvitationMsgHelper fills a GroupInvitationViewHolder that the row's holder built from the
 * right invitation layout.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightGroupInvitationMsgHandler extends BaseRightMsgHandler<RightGroupInvitationMsgHandler.RightGroupInvitationMsgViewHolder> {

    public RightGroupInvitationMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_group_invitation_msg_right);
    }

    @Override
    public void bindView() {
        // The base binding runs before the invitation details are filled in.
        super.bindView();
        GroupInvitationMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public RightGroupInvitationMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightGroupInvitationMsgViewHolder(rootView, detailView);
    }

    static class RightGroupInvitationMsgViewHolder extends BaseRightViewHolder {

        final GroupInvitationMsgHelper.GroupInvitationViewHolder mHolder;

        RightGroupInvitationMsgViewHolder(View rootView, View detailView) {
            super(rootView, detailView);
            // Created once per row, so the helper's view lookups are not repeated on every bind.
            mHolder = new GroupInvitationMsgHelper.GroupInvitationViewHolder(detailView);
        }
    }
}

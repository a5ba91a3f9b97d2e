/*
 * Binds a group invitation card: bindView reads the invitation bean from the message, shows its
 * name, content and avatar in a holder found once from the card view, and makes a tap on the card
 * post a GroupInvitationClickEvent carrying that bean on the default EventBus. Without a bean it
 * blanks the texts, shows the default avatar and removes the click listener, so a reused card
 * stops posting an earlier message's invitation.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.event.GroupInvitationClickEvent;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import org.greenrobot.eventbus.EventBus;

class GroupInvitationMsgHelper {

    static void bindView(Context context, GroupInvitationViewHolder holder, Msg msg) {
        int defaultDrawableRes = R.drawable.chatui_img_default_avatar;
        GroupInvitationCardMsgBean groupInvitationCardMsgBean = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
        if (groupInvitationCardMsgBean != null) {
            holder.mNameTv.setText(groupInvitationCardMsgBean.name);
            holder.mContentTv.setText(groupInvitationCardMsgBean.content);
            ConvUiHelper.loadAvatar(context, groupInvitationCardMsgBean.avatar, holder.mAvatarIv, R.dimen.chatui_52dp, R.dimen.chatui_52dp, true, context);
            // 点击item，发送群邀请点击事件
            final GroupInvitationCardMsgBean bean = groupInvitationCardMsgBean;
            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GroupInvitationClickEvent(bean));
                }
            });
        } else {
            holder.mNameTv.setText("");
            holder.mContentTv.setText("");
            holder.mAvatarIv.setImageResource(defaultDrawableRes);
            holder.detailView.setOnClickListener(null);
        }
    }

    static class GroupInvitationViewHolder {
        View detailView;
        TextView mNameTv;
        TextView mContentTv;
        ImageView mAvatarIv;

        /**
         * The three views are looked up under the given card view, which is also kept as
         * detailView to carry the click listener.
         */
        GroupInvitationViewHolder(View view) {
            detailView = view;
            mNameTv = detailView.findViewById(R.id.group_invitation_name);
            mContentTv = detailView.findViewById(R.id.group_invitation_content);
            mAvatarIv = detailView.findViewById(R.id.group_invitation_avatar);
        }
    }

}

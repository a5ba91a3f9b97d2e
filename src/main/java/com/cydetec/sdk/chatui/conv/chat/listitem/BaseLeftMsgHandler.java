/*
 * Base for handlers that draw messages received from others. On top of the shared rendering in
 * BaseMsgHandler, it writes the sender's display name in group chats and posts an
 * AvatarLongClickEvent with the sender's member info when the avatar is long-pressed.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLeftMsgHandler<HolderType extends BaseLeftViewHolder> extends BaseMsgHandler<HolderType> {

    public BaseLeftMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int detailLayoutResId) {
        super(param, detailLayoutResId, false);
    }

    @Override
    @CallSuper
    protected void bindView() {
        if (mChatContext.isGroupChat()) {
            mViewHolder.mUserNameTextView.setText(getGroupSenderName());
        }

        // Looked up once at bind time and captured by the listener, so the event carries the
        // member info found then, which may be null for a sender who is not a known member.
        final ShortUserInfo boundSenderInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
        mViewHolder.mAvatarImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Once unbind has cleared mMsg, the press is not consumed and false is returned.
                if (mMsg != null) {
                    EventBus.getDefault().post(new AvatarLongClickEvent(boundSenderInfo));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Prefers the remark over the name and appends the organisation after a middle dot when one is
     * set, e.g. empty remark, name "Ann" and org "Sales" give "Ann · Sales"; senders without
     * member info get the unknown-user string.
     */
    private CharSequence getGroupSenderName() {
        String groupSenderName;
        ShortUserInfo senderInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
        if (senderInfo != null) {
            groupSenderName = TextUtils.isEmpty(senderInfo.remark) ? senderInfo.name : senderInfo.remark;
            if (!TextUtils.isEmpty(senderInfo.org)) {
                groupSenderName = StringUtil.format("%s · %s", groupSenderName, senderInfo.org);
            }
        } else {
            groupSenderName = mContext.getString(R.string.chatui_unknown_user);
        }
        return groupSenderName;
    }

}

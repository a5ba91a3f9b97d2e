/*
 * Shows the notice line for someone leaving a group conversation: bindView parses the message as
 * GroupConvLeaveMsgBean and writes its desc, or an empty string when parsing yields null.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;

public class GroupLeaveNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public GroupLeaveNoticeMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        GroupConvLeaveMsgBean leaveMsgBean = MsgContentUtils.fromJson(mMsg, GroupConvLeaveMsgBean.class);
        String noticeText = leaveMsgBean != null ? leaveMsgBean.desc : "";
        setNoticeText(noticeText);
    }
}

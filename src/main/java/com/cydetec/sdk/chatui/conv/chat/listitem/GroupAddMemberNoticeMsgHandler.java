/*
 * Shows the notice line for members added to a group conversation: bindView parses the message as
 * GroupConvAddMembersMsgBean and writes its desc, or an empty string when parsing yields null.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvAddMembersMsgBean;

public class GroupAddMemberNoticeMsgHandler extends ChatNoticeBaseMsgHandler {



    public GroupAddMemberNoticeMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        GroupConvAddMembersMsgBean addMembersMsgBean = MsgContentUtils.fromJson(mMsg, GroupConvAddMembersMsgBean.class);
        String noticeText = addMembersMsgBean != null ? addMembersMsgBean.desc : "";
        setNoticeText(noticeText);
    }
}

/*
 * Shows the notice line for a group conversation's title change: bindView parses the message as
 * GroupConvChangeTitleMsgBean and writes its desc, or an empty string when parsing yields null.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvChangeTitleMsgBean;

public class GroupChangeTitleNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public GroupChangeTitleNoticeMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        GroupConvChangeTitleMsgBean changeTitleMsgBean = MsgContentUtils.fromJson(mMsg, GroupConvChangeTitleMsgBean.class);
        String noticeText = changeTitleMsgBean != null ? changeTitleMsgBean.desc : "";
        setNoticeText(noticeText);
    }
}

/*
 * Shows the notice line for a group conversation transfer: bindView parses the message as
 * GroupConvTransferMsgBean and writes its desc, or an empty string when parsing yields null.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvTransferMsgBean;

public class GroupTransferNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public GroupTransferNoticeMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        GroupConvTransferMsgBean transferMsgBean = MsgContentUtils.fromJson(mMsg, GroupConvTransferMsgBean.class);
        String noticeText = transferMsgBean != null ? transferMsgBean.desc : "";
        setNoticeText(noticeText);
    }
}

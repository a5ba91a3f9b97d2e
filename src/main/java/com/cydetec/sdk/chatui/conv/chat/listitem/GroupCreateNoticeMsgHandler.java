/*
 * Shows the notice line for a newly created group conversation: bindView parses the message as
 * GroupConvCreateMsgBean and writes its desc, or an empty string when parsing yields null.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GroupConvCreateMsgBean;

public class GroupCreateNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public GroupCreateNoticeMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public void bindView() {
        GroupConvCreateMsgBean createMsgBean = MsgContentUtils.fromJson(mMsg, GroupConvCreateMsgBean.class);
        String noticeText = createMsgBean != null ? createMsgBean.desc : "";
        setNoticeText(noticeText);
    }
}

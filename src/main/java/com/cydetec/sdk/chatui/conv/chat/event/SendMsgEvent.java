/*
 * Immutable request to send a message. The caller chooses the type, the text content and the
 * attribute bean.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.bean.msg.MsgAttrBean;

public class SendMsgEvent {
    public final int mMsgType;
    public final String mMsgContent;
    public final MsgAttrBean mMsgAttrBean;
    /**
     * No checks are made: a null content or attribute bean is stored as given.
     */
    public SendMsgEvent(int msgType,String content, MsgAttrBean attrBean){
        this.mMsgType = msgType;
        this.mMsgContent = content;
        this.mMsgAttrBean = attrBean;
    }
    @Override
    public String toString() {
        return "SendMsgEvent{" +
                "mMsgType=" + mMsgType +
                " mMsgContent=" + mMsgContent +
                " mMsgAttrBean=" + mMsgAttrBean +
                '}';
    }
}

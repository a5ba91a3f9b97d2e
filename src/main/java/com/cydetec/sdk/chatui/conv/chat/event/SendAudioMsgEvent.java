/*
 * Immutable request to send audio. It carries text content, a file path and an attribute bean. Its
 * message type is not a constructor argument.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.bean.msg.MsgAttrBean;

public class SendAudioMsgEvent {
    public final int mMsgType;
    public final String mMsgContent;
    public final String mFilePath;
    public final MsgAttrBean mMsgAttrBean;
    public SendAudioMsgEvent(String mMsgContent,String mFilePath, MsgAttrBean attrBean){
        // The type is fixed at -3; unlike SendMsgEvent, the caller cannot choose it.
        this.mMsgType = -3;
        this.mMsgContent = mMsgContent;
        this.mMsgAttrBean = attrBean;
        this.mFilePath = mFilePath;
    }
    @Override
    public String toString() {
        return "SendMsgEvent{" +
                "mMsgType=" + mMsgType +
                " mMsgContent=" + mMsgContent +
                " mMsgContent=" + mFilePath +
                " mFilePath=" + mMsgAttrBean +
                '}';
    }
}

package com.cydetec.sdk.chatui.conv.bean;

/** The core of a message a scheme carries (im_msg_data): its type, payload and attributes. */
public class MsgKernelElement {
    /**
     * Fields keep the snake-case keys of im_msg_data. Only the constructor's parameters are camel
     * case.
     */
    public int msg_type;
    public String msg_payload;
    public String msg_attr;

    public MsgKernelElement(int msgType, String msgPayload, String msgAttr) {
        this.msg_type = msgType;
        this.msg_payload = msgPayload;
        this.msg_attr = msgAttr;
    }
}

package com.cydetec.sdk.im.bean.msg;

/**
 * A withdraw notice: the server id of the message taken back, and the text shown in its place.
 */
public class WithdrawMsgBean {
    /**
     * A server id, not a local row id; desc is shown in the message's place.
     */
    public long msg_id;
    public String desc;
}

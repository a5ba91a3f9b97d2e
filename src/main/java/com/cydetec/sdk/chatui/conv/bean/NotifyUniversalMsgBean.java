package com.cydetec.sdk.chatui.conv.bean;

/** A push telling that a conversation's universal cards changed and its list is to be redrawn. */
public class NotifyUniversalMsgBean {
    /**
     * The conversation id is a long, and stays 0 when never set.
     */
    public long conv_id;
}

package com.cydetec.sdk.im.bean.msg;

/**
 * A system notice in a conversation: its rich text.
 */
public class SystemNoticeBean extends UnknownMsgBean {
    /**
     * Rich text, so this may hold markup rather than plain characters.
     */
    public String notice;
}

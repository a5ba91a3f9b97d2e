package com.cydetec.sdk.chatui.net.response;

/** A server answer that carries a message to show. */
public class ChatDataInfo {
    /**
     * May be null; check it before showing.
     */
    public String msg;
}

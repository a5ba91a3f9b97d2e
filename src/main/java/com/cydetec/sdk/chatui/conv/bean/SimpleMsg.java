package com.cydetec.sdk.chatui.conv.bean;

/** A message a scheme asks the chat to send: its type and payload. */
public class SimpleMsg {
    /**
     * Unset fields stay 0 and null, since the bean sets no defaults.
     */
    public int msgType;
    public String msgPayload;
}

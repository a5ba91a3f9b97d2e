package com.cydetec.sdk.chatui.conv.chat.event;

/** Sends a scheme's text into a conversation. */
public class SendTextToCurrentConvEvent {
    /**
     * The conversation to send to; the text comes from url.
     */
    public final long conv_id;
    public final String url;

    public SendTextToCurrentConvEvent(long convId, String url) {
        this.conv_id = convId;
        this.url = url;
    }
}

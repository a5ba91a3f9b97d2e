package com.cydetec.sdk.chatui.conv.chat.event;

/** Sends a scheme's text into a conversation. */
public class SendTextToCurrentConvEvent {
    public final long convId;
    public final String url;

    public SendTextToCurrentConvEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}

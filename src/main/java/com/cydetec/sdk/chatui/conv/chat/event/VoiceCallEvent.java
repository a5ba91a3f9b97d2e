package com.cydetec.sdk.chatui.conv.chat.event;

/** Starts a voice call in a conversation, from a scheme. */
public class VoiceCallEvent {
    /**
     * The conversation to call in; url is the scheme it came from.
     */
    public final long convId;
    public final String url;

    public VoiceCallEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}

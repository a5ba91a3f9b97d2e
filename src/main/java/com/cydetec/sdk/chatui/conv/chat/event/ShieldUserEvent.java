package com.cydetec.sdk.chatui.conv.chat.event;

/** Blocks the peer of a conversation, from a scheme. */
public class ShieldUserEvent {
    /**
     * The conversation whose peer is blocked; url is the scheme it came from.
     */
    public final long convId;
    public final String url;

    public ShieldUserEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}

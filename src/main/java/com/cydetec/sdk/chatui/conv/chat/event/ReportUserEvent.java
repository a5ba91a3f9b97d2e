package com.cydetec.sdk.chatui.conv.chat.event;

/** Reports the peer of a conversation, from a scheme. */
public class ReportUserEvent {
    /**
     * The conversation whose peer is reported; url is the scheme it came from.
     */
    public final long convId;
    public final String url;

    public ReportUserEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}

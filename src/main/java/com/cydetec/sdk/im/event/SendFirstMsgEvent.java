package com.cydetec.sdk.im.event;

/**
 * The user's first message in a conversation reached the server.
 */
public class SendFirstMsgEvent {
    /**
     * Only the conversation is carried; the message itself is not included.
     */
    public long convId;

    public SendFirstMsgEvent(long convId) {
        this.convId = convId;
    }
}

package com.cydetec.sdk.chatui.option.event;

/** Closes the strong-remind prompt of a conversation. */
public class CloseSRPromtActivityEvent {
    /**
     * Only the prompt of this one conversation is closed.
     */
    public final long convId;

    public CloseSRPromtActivityEvent(long convId) {
        this.convId = convId;
    }
}

package com.cydetec.sdk.chatui.voip.event;

/** Closes the call screen, with the message to show (0: none). */
public class CloseDialingUIEvent {
    /**
     * 0 means no message is shown.
     */
    public final int msgResId;

    public CloseDialingUIEvent() {
        this(0);
    }

    public CloseDialingUIEvent(int msgResId) {
        this.msgResId = msgResId;
    }
}

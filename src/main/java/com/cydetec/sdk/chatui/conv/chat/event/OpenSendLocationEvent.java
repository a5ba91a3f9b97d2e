/*
 * Mutable event that holds only the id of the conversation asking to send a location.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class OpenSendLocationEvent {
    public long conv_id;

    public OpenSendLocationEvent(long conv_id) {
        this.conv_id = conv_id;
    }
}

/*
 * Immutable event wrapping the single message to send again. toString embeds the message's own
 * toString.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

public class ResendMsgEvent {
    public final Msg msg;

    public ResendMsgEvent(Msg msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        return "ResendMsgEvent{" +
                "msg=" + msg +
                '}';
    }
}

/*
 * Immutable event wrapping the one message to withdraw. toString embeds the message's own
 * toString.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

public class WithdrawMsgEvent {
    public final Msg msg;

    public WithdrawMsgEvent(Msg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "WithdrawMsgEvent{" +
                "msg=" + msg +
                '}';
    }
}

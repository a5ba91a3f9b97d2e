package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

/** A message that asks for confirmation before sending was tapped. */
public class SendSecondConfirmMsgEvent {
    /**
     * The tapped message, which waits for the user's confirmation.
     */
    public final Msg mMsg;

    public SendSecondConfirmMsgEvent(Msg msg) {
        mMsg = msg;
    }
}

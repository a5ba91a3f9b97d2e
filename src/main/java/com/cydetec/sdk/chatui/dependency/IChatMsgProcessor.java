package com.cydetec.sdk.chatui.dependency;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/** An app module's own handling of the message types it claims (ChatUiSdk.registerChatMsgProcessor). */
public interface IChatMsgProcessor {

    /** Whether this processor handles the message type. */
    boolean handleMsg(int msgType);

    /** How the message is displayed (the IM SDK's custom display flags). */
    int customMsgDisplay(Msg msg);

    /** The messages a status message turns into; null leaves it as it is. */
    List<Msg> processStatusMsg(Msg msg);
}

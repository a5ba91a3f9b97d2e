package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;

/** Handlers an outside module registers (ChatUiSdk.registerMessageHandler) for a message type of its own. */
public interface IExternalMsgHandler {

    /** The handler of a received message of the type. */
    MsgItemHandler newLeftMsgItemHandler(@NonNull MsgHandlerParam msgHandlerParam);

    /** The handler of a sent message of the type. */
    MsgItemHandler newRightMsgItemHandler(@NonNull MsgHandlerParam msgHandlerParam);

    /** The summary of the type for the conversation list; null keeps the default. */
    MsgDescriptionHandler newMsgDescriptionHandler();
}

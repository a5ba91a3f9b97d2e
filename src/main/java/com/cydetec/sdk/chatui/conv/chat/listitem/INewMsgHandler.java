package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

/** Makes a new handler of one message type and side for MsgHandlerFactory. */
interface INewMsgHandler {

    /**
     * Each call builds a new handler from the row's param.
     */
    MsgItemHandler newHandler(@NonNull MsgHandlerParam param);
}

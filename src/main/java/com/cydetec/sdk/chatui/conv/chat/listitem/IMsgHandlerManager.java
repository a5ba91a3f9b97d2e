package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.Nullable;

/**
 * Hands out the handler of a message type and side (isMe: sent by the current user), and takes it back
 * when its row is recycled.
 */
public interface IMsgHandlerManager {

    /** A handler for the type and side, or null when the type has none there. */
    @Nullable
    MsgItemHandler obtain(int msgType, boolean isMe);

    /** Returns a handler obtained under the same type and side. */
    void recycle(int msgType, boolean isMe, @Nullable MsgItemHandler msgHandler);
}

/*
 * Builds string tags that identify a row by side, chat kind and message type.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

import java.util.Locale;

class MsgHandlerHelper {
    @NonNull
    static String getItemTag(int msgType, boolean isGroupChat) {
        return getItemTag(msgType, false, isGroupChat);
    }

    @NonNull
    static String getItemTag(int msgType, boolean isMe, boolean isGroupChat) {
        // Example: (109, true, false) gives "1|0|t:109". Locale.US keeps the digits ASCII under
        // any default locale, and the two-argument overload fixes isMe to false.
        return String.format(Locale.US, "%d|%d|t:%d", isMe ? 1 : 0, isGroupChat ? 1 : 0, msgType);
    }
}

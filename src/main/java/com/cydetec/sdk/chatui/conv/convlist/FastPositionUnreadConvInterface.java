package com.cydetec.sdk.chatui.conv.convlist;

/**
 * A list that can jump to its next conversation with unread messages (a tap on the messages tab).
 */
public interface FastPositionUnreadConvInterface {
    /** @return true when the host handles the tap itself; false when the list moved. */
    boolean notifyPositionEvent();
}

package com.cydetec.sdk.im.exception;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * A send failure that carries the message in its failed state, so the chat list can show it.
 */
public class MsgException extends IMException {
    private final Msg mMsg;

    public MsgException(int errorCode, String message, Msg msg) {
        super(errorCode, message);
        mMsg = msg;
    }

    /**
     * Wraps any failure, keeping an IMException's code, and holds the failed message for display.
     */
    public MsgException(Throwable cause, Msg msg) {
        super(cause);
        mMsg = msg;
    }

    public Msg getMsg() {
        return mMsg;
    }
}

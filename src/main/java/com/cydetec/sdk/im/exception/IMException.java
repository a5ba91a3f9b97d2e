package com.cydetec.sdk.im.exception;

/**
 * Failure of an IM call: either a non-zero errno of the server's envelope (with its error text) or
 * a local/transport error (errorCode {@link #ERROR_LOCAL}).
 */
public class IMException extends Exception {
    /**
     * Marks errors raised on the device rather than reported through the server's errno.
     */
    public static final int ERROR_LOCAL = -1;

    private final int mErrorCode;

    public IMException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public IMException(String message) {
        this(ERROR_LOCAL, message);
    }

    public IMException(Throwable cause) {
        // Keeps the cause's message. A null cause leaves both the message and the cause null.
        super(cause == null ? null : cause.getMessage(), cause);
        // Wrapping an IMException keeps its code, so a server errno survives rewrapping.
        mErrorCode = cause instanceof IMException ? ((IMException) cause).getErrorCode() : ERROR_LOCAL;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

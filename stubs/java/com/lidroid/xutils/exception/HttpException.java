/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils), which no registry serves. Written from the
 * callers: the failure handed to RequestCallBack.onFailure and thrown by HttpUtils.sendSync. The code is the HTTP
 * status, or 0 when no answer came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}

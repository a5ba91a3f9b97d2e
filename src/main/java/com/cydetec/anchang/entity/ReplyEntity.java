package com.cydetec.anchang.entity;

/**
 * The envelope of a reply whose data has a type of its own: errno ("0" when the call worked), error (the
 * server's message) and data.
 */
public class ReplyEntity<T> {
    /**
     * errno is text, so compare it to "0" with equals rather than by parsing it as a number.
     */
    private String errno;
    private String error;
    private T data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

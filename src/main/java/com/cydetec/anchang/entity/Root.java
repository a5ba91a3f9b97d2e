package com.cydetec.anchang.entity;

/**
 * The envelope of every reply of the older API: errno ("0" when the call worked), error (the server's message)
 * and data, kept as JSON text for the caller to parse. Beans of particular replies extend it.
 */
public class Root {
    private String errno;
    private String error;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.cydetec.sdk.push.bean;

/**
 * The push server's answer: errno 0 means success, otherwise error holds the text.
 */
public class BaseResponseInfo {
    public int errno;
    /**
     * Read only when errno is not 0.
     */
    public String error;
}

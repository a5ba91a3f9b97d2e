package com.cydetec.sdk.im.net.response;

/**
 * The IM server's envelope without data: errno 0 means success, otherwise error holds the text.
 */
public class BaseResponseInfo {
    /**
     * 0 is success. Any other value comes with the message text in error.
     */
    public int errno;
    public String error;
}

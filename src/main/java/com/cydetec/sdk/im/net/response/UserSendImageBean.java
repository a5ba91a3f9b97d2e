package com.cydetec.sdk.im.net.response;

/**
 * The content of an image message (type -2): the uploaded image's original and thumbnail URLs.
 */
public class UserSendImageBean {
    /**
     * Full-size image URL. The thumbnail field holds the smaller copy's URL.
     */
    public String original;
    public String thumbnail;
}

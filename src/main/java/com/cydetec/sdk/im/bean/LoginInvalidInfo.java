package com.cydetec.sdk.im.bean;

/**
 * Why the IM login became invalid: the server's code and reason.
 */
public class LoginInvalidInfo {
    public int code;
    public String reason;

    /**
     * Both values are stored as given; nothing here checks them.
     */
    public LoginInvalidInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}

package com.cydetec.sdk.rtc;

/**
 * The details of a failure: this SDK's error code, and the engine's or server's own code and
 * message where there is one.
 */
public class ErrorMsgBean {
    /**
     * Strings, not ints; the engine's code and message stay null with the one-argument
     * constructor.
     */
    public String errCode;
    public String sdkErrCode;
    public String sdkErrMsg;

    public ErrorMsgBean(String errCode) {
        this.errCode = errCode;
    }

    public ErrorMsgBean(String errCode, String sdkErrCode, String sdkErrMsg) {
        this.errCode = errCode;
        this.sdkErrCode = sdkErrCode;
        this.sdkErrMsg = sdkErrMsg;
    }
}

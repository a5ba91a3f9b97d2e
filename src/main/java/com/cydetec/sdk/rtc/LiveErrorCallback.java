package com.cydetec.sdk.rtc;

/**
 * Every outcome of an RTC call, success included, arrives here as one message
 * "identifier=..&roomID=..&errno=N" (SdkInterface.makeErrorMsg), with details appended as further
 * "&key=value" pairs.
 */
public interface LiveErrorCallback {
    /**
     * Success comes here as well; read errno from the message before treating it as a failure.
     */
    void onError(String errorMsg);
}

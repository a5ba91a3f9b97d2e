package com.cydetec.sdk.im.net.response;

/**
 * Server clock, in ms.
 */
public class TimeConfigInfo {
    /**
     * Server minus local: 1,000,500 against 1,000,000 gives a difference of 500.
     */
    public long timestamp;
}

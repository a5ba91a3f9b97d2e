package com.cydetec.sdk.push.event;

/**
 * Huawei push handed out this phone's token.
 */
public class HuaweiRegisterEvent {
    /**
     * Final, so every subscriber of the event sees the same token.
     */
    public final String token;

    public HuaweiRegisterEvent(String token) {
        this.token = token;
    }
}

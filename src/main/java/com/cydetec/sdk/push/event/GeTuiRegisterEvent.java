package com.cydetec.sdk.push.event;

/**
 * Getui handed out this phone's client id.
 */
public class GeTuiRegisterEvent {
    /**
     * Posted on the default EventBus by GeTuiPushIntentService.
     */
    public final String clientId;

    public GeTuiRegisterEvent(String clientId) {
        this.clientId = clientId;
    }
}

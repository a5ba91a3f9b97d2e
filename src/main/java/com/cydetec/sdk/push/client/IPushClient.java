package com.cydetec.sdk.push.client;

import com.cydetec.sdk.push.bean.PushRegisterBean;

/**
 * One phone maker's push channel.
 */
public interface IPushClient {
    /** Whether this phone can use the channel. */
    boolean isSupportPush();

    void registerPushClient();

    void unregisterPushClient();

    /** The registration, once the channel answered; null before. */
    PushRegisterBean getPushRegisterBean();

    /**
     * Called after unregisterPushClient, only when push is unsubscribed.
     */
    void clear();
}

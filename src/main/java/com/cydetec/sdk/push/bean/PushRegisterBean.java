package com.cydetec.sdk.push.bean;

/**
 * A phone's registration with one push channel: the param the push server needs to reach it
 * (JSON) and the channel's method name (huawei, oppo, getui, ...).
 */
public class PushRegisterBean {
    public final String param;
    /**
     * Sent to the push server together with param when the phone is bound.
     */
    public final String method;

    public PushRegisterBean(String param, String method) {
        this.param = param;
        this.method = method;
    }
}

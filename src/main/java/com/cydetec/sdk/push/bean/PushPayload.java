package com.cydetec.sdk.push.bean;

/**
 * The body of a push as the phone makers' channels deliver it (JSON). A payload with an openType is
 * a new-style push (NewPushBean); any other is a classic one (PushBean).
 */
public class PushPayload {
    public String title;
    public String content;
    public String type;
    public String data;
    public String rpcid;
    public String soundName;
    public String icon;
    public String actionUrl;
    /**
     * Non-empty selects NewPushBean; null or empty selects PushBean.
     */
    public String openType;
    public String statisKey;
}

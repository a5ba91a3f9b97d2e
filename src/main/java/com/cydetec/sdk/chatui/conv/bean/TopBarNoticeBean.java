package com.cydetec.sdk.chatui.conv.bean;

/**
 * A pushed top bar of a conversation: show (action 1) or hide, when it was sent (ms), how long it lasts (seconds,
 * -1 for ever), its look and the url a tap opens.
 */
public class TopBarNoticeBean {
    public long conv_id;
    public int action;
    public long action_time;
    /**
     * In seconds, unlike action_time which is in ms. -1 keeps the bar for ever.
     */
    public int lasting_sec;
    public int uiType;
    public int styleType;
    public int businessType;
    public int jumpType;
    public String desc;
    public String iconUrl;
    public String url;
}

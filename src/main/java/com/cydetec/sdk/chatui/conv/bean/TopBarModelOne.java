package com.cydetec.sdk.chatui.conv.bean;

/** The chat screen's top bar for a conversation: its text, icon, style and the scheme a tap opens. */
public class TopBarModelOne {
    /**
     * The type fields are plain ints and stay 0 when unset.
     */
    public int uiType;
    public int styleType;
    public int businessType;
    public int jumpType;
    public long businessId;
    public String desc;
    public String iconUrl;
    public String scheme;
}

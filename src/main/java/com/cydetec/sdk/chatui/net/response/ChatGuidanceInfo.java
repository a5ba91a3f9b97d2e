package com.cydetec.sdk.chatui.net.response;

/** Where the guide for this phone (keeping the app alive for messages) is. */
public class ChatGuidanceInfo {
    /**
     * May be null; check it before opening.
     */
    public String whitelist_setting;
}

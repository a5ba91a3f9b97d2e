package com.cydetec.sdk.chatui.net.response;

/** The conversation list's top bar: its text, icon and the url a tap opens. */
public class ConvListTopBarInfo {
    /**
     * Any of these may be null; the bar must cope with a missing icon or url.
     */
    public String content;
    public String icon_url;
    public String url;
}

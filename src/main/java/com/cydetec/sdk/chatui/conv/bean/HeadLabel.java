package com.cydetec.sdk.chatui.conv.bean;

/**
 * Card header holding a title, a logo icon URL and tail text. Each may be null.
 */
public class HeadLabel {
    /**
     * "title": "标题"
     */
    public String title;
    /**
     * "icon_url": "标题左边Logo图标的url",
     */
    public String icon_url;
    /**
     * "tail": "标题或者描述上的文字"
     */
    public String tail;
}

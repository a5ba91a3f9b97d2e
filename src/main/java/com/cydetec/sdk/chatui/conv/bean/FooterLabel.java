package com.cydetec.sdk.chatui.conv.bean;

/**
 * Plain holder for a footer's text and its click action string.
 */
public class FooterLabel {
    /**
     * "text": "底部文字"
     */
    public String text;
    /**
     * "action": "底部文字点击事件"
     */
    public String action;
}

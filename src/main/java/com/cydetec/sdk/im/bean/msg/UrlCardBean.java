package com.cydetec.sdk.im.bean.msg;

/**
 * A link card (type 99): the linked page's title, text and cover.
 */
public class UrlCardBean extends UnknownMsgBean {
    public String title;
    public String content;
    public String coverUrl;
}

package com.cydetec.sdk.im.bean.msg;

/**
 * An official account's card (type 310): title, text, pictures and the page it opens.
 */
public class PublicCardMsgBean extends UnknownMsgBean {
    public String title;
    public String content;
    /**
     * Null when never set; the order is the display order.
     */
    public String[] images;
    public String url;
}

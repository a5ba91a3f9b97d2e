package com.cydetec.sdk.im.bean.msg;

/**
 * A link card (type 99): title, text and cover of the page at url.
 */
public class UrlCardBean extends UnknownMsgBean {
    public String title;
    public String content;
    public String coverUrl;
    /**
     * The link target; title, content and coverUrl only describe it.
     */
    public String url;
}

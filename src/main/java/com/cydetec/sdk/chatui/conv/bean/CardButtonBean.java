package com.cydetec.sdk.chatui.conv.bean;

/** A button of a universal card or of a card's menu: its text, colours and the scheme/action it opens. */
public class CardButtonBean {
    /**
     * Every field may be null, and the bean sets no defaults.
     */
    public String text;
    public String textColor;
    public String bgColor;
    public String scheme;
    public String action;
}

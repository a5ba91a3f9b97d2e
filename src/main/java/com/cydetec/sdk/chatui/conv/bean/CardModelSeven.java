/*
 * Holds a card with a title and tail, three fixed title/value content pairs and one button.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class CardModelSeven {
    public String title;
    public String title_tail;
    public String content1_title;
    public String content1_value;
    public String content2_title;
    public String content2_value;
    public String content3_title;
    public String content3_value;
    public CardButtonBean button;
}

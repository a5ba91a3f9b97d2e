/*
 * Holds a card with a corner button, a label, an image URL, a title with two content lines and a
 * button list.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

public class CardModelTwo {
    public CardButtonBean subScript;
    public String label;
    public String imageUrl;
    public String textTitle;
    public String textContent1;
    public String textContent2;
    public List<CardButtonBean> buttons;
}

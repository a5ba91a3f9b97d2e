/*
 * Holds a card with a title, summary, icon and a list of buttons.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

public class CardModelOne {
    public String title;
    public String summary;
    public String icon;
    public List<CardButtonBean> buttons;
}

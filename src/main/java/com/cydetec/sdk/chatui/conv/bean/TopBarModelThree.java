package com.cydetec.sdk.chatui.conv.bean;

import com.google.gson.JsonObject;

/** A top bar with titles, a labelled icon and an action button; action_data feeds the button's dialog. */
public class TopBarModelThree {
    public String title;
    public CardButtonBean titleLabel;
    public String subTitle1;
    public String subTitle2;
    public String icon;
    public String iconLabel;
    public CardButtonBean button;
    /**
     * Raw JSON passed on to the button's dialog, or null when the bar carries none.
     */
    public JsonObject action_data;
}

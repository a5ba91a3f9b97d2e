/*
 * Data holder for one conversation-list menu entry, read by ConvListMenuAdapter: a title, a click
 * handler, and either a local drawable id with a red-point flag or an icon URL.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.view.View;

public class ConvListMenuItem {

    public String title;
    public int icon;
    public boolean showRedPoint;

    /**
     * When non-empty, the adapter uses this instead of icon.
     */
    public String iconUrl;

    public MenuItemClickListener clickListener;

    public ConvListMenuItem() {
    }

    public ConvListMenuItem(String title, int icon, boolean showRedPoint, MenuItemClickListener clickListener) {
        this.title = title;
        this.icon = icon;
        this.showRedPoint = showRedPoint;
        this.clickListener = clickListener;
    }

    /**
     * Leaves icon at 0 and showRedPoint false, so this entry never shows the red point.
     */
    public ConvListMenuItem(String title, String iconUrl, MenuItemClickListener clickListener) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.clickListener = clickListener;
    }

    /**
     * Abstract, so each entry supplies its own onClick. mAction is optional extra data and stays
     * null with the no-argument constructor.
     */
    public static abstract class MenuItemClickListener implements View.OnClickListener {

        public String mAction;

        public MenuItemClickListener() {
        }

        public MenuItemClickListener(String action) {
            this.mAction = action;
        }
    }

}

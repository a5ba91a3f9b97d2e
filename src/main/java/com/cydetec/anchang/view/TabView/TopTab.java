package com.cydetec.anchang.view.TabView;

import android.support.annotation.ColorRes;

/**
 * One tab of TopTabLayout: its name and the colour resources of the name when unselected and selected.
 */
public class TopTab {
    private String tabName;
    private int tabNameUnSelectColor;
    private int tabNameSelectColor;

    /**
     * Both colours are resource ids, not colour values; resolve them through resources before
     * painting.
     */
    public TopTab(String tabName, @ColorRes int tabNameUnSelectColor, @ColorRes int tabNameSelectColor) {
        this.tabName = tabName;
        this.tabNameUnSelectColor = tabNameUnSelectColor;
        this.tabNameSelectColor = tabNameSelectColor;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabNameUnSelectColor() {
        return tabNameUnSelectColor;
    }

    public int getTabNameSelectColor() {
        return tabNameSelectColor;
    }
}

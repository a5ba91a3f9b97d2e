package com.cydetec.anchang.entity;

/**
 * Whether one row's long text is shown whole (expanded) or cut to a few lines.
 */
public class ExpandData {
    /**
     * This is false by default, so a new row starts cut short.
     */
    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

package com.cydetec.sdk.chatui.conv.bean;

/**
 * The "unread messages" button of the chat list: the position of the first unread message, where the list is
 * scrolled to (negative: none), the button's text and whether it shows.
 */
public class FastReadPosition {
    public int position;
    /**
     * Negative when there is nothing to scroll to, independent of position and isShow.
     */
    public int scrollPosition;
    public String desc;
    public boolean isShow;

    public FastReadPosition(int position, int scrollPosition, String desc, boolean isShow) {
        this.position = position;
        this.scrollPosition = scrollPosition;
        this.desc = desc;
        this.isShow = isShow;
    }
}

package com.cydetec.sdk.im.bean.msg;

import java.util.List;

/**
 * A rich-text message of an official account: its text and the menu buttons under it.
 */
public class RichTextMsgBean extends UnknownMsgBean {
    public String content;
    /**
     * Null when never set; type and key are plain strings.
     */
    public List<MsgMenu> menus;

    /** One button: its label, and the menu type and key sent back when it is clicked. */
    public static class MsgMenu {
        public String name;
        public String type;
        public String key;
    }
}

/*
 * Holds card type nine: a header, intro text, an event id and a list of items carrying actions and
 * message payloads.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

public class CardModelNine {
    public HeadLabel header;
    public String intro;
    public List<Item> items;
    public String event_id;

    public static class Item {
        public int id;
        public String action;
        public String msg_payload;
        public String msg_attr;
    }
}

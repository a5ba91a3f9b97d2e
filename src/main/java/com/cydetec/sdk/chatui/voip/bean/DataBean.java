package com.cydetec.sdk.chatui.voip.bean;

/** The MessagePack envelope of a call push; data holds the command JSON. */
public class DataBean {
    /**
     * Needs a second parse, because the command arrives as a JSON string inside MessagePack, not
     * as a nested map.
     */
    public String data;
}

package com.cydetec.sdk.chatui.conv.bean;

/** A push asking the client to call an API of a conversation again (e.g. "ConvMenuGet"). */
public class RecallApiBean {
    public long conv_id;
    /**
     * The API's name as text, for example "ConvMenuGet", or null when unset.
     */
    public String api_name;
}

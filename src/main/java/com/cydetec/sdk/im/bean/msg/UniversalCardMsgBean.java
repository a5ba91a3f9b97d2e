package com.cydetec.sdk.im.bean.msg;

/**
 * A universal card message: the card's scheme (its card config key) and its data as JSON.
 */
public class UniversalCardMsgBean extends UnknownMsgBean {
    /**
     * Used as the key of the card's config entry.
     */
    public String scheme;
    /**
     * Kept here as a raw JSON string; nothing in this class parses it.
     */
    public String cardData;
}

package com.cydetec.sdk.im.bean.msg;

/**
 * Base of the card message bodies: the text shown where a client does not know the card type.
 */
public class UnknownMsgBean {
    /**
     * The card beans shown inherit this field; the video and withdraw beans do not.
     */
    public String unknown_text;
}

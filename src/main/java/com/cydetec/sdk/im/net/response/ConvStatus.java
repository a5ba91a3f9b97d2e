package com.cydetec.sdk.im.net.response;

/**
 * The peer's state in a one-to-one conversation: read_status true once the peer has read my
 * latest message.
 */
public class ConvStatus {
    /**
     * False also when the key is missing, which is Gson's default.
     */
    public boolean read_status;
}

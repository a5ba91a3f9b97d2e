package com.cydetec.sdk.im.bean.msg;

/**
 * The local "read up to here" marker (type 101): the last read message's server id and when it
 * was read.
 */
public class ReadedMsgBean {
    /**
     * A long, wide enough for a server message id.
     */
    public long msg_id;
    public long time;
}

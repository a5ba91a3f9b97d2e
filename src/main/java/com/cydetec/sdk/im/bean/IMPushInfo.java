package com.cydetec.sdk.im.bean;

/**
 * An IM message delivered as a push: which conversation and sender.
 */
public class IMPushInfo {
    /**
     * A long, like ConvBean.convId; msg_id is also a long.
     */
    public long conv_id;
    public String from_ucid;
    public long msg_id;
}

package com.cydetec.sdk.im.bean;

/**
 * A notice the server pushes to a conversation's top bar.
 */
public class VRNoticeBean {
    /**
     * A long, matching ConvBean.convId.
     */
    public long conv_id;
    public String content;
}

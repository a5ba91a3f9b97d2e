package com.cydetec.sdk.im.bean.msg;

/**
 * A voice message (type -3): the uploaded file's URL, its size in bytes, its length in seconds and
 * its format (mp3, opus).
 */
public class AudioMsgBean {
    public String url;
    /**
     * A long, so sizes above 2^31-1 bytes fit.
     */
    public long size;
    public int duration;
    public String type;
}

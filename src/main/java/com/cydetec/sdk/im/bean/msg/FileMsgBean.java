package com.cydetec.sdk.im.bean.msg;

/**
 * A file message (type -6): the file's name, size in bytes and type (its extension).
 */
public class FileMsgBean {
    public String name;
    /**
     * A long, so sizes above 2^31-1 bytes fit.
     */
    public long size;
    public String type;
}

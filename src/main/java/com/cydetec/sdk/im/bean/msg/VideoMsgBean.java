package com.cydetec.sdk.im.bean.msg;

/**
 * A video message (type -8): the video's URL, its first frame and the MD5 of the file.
 */
public class VideoMsgBean {
    /**
     * This class does not extend UnknownMsgBean, so it carries no fallback text.
     */
    public String url;
    public String thumbnail_url;
    public String md5;
}

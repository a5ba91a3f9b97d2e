package com.cydetec.sdk.im.bean;

/**
 * Where a recorded video and its first frame lie on this device, kept until the upload is done.
 */
public class VideoLocalCacheBean {
    /**
     * Local file paths on this device, not URLs.
     */
    public String local_video_path;
    public String local_thumbnail_path;
}

package com.cydetec.sdk.im.bean.msg;

/**
 * An image-set message (type 211): the URLs of its images, in order.
 */
public class ImageSetMsgBean extends UnknownMsgBean {
    /**
     * The array order is the display order; null when never set.
     */
    public String[] images;
}

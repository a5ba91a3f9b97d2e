/*
 * Request data pairing a URL with an integer width, both set only through the constructor.
 */
package com.cydetec.anchang.entity.request;

public class ShareRequestEntity {
    public String url;
    public int width;

    public ShareRequestEntity(String url, int width) {
        this.url = url;
        this.width = width;
    }
}

package com.cydetec.sdk.im.bean;

/**
 * The conversation a create call made (or found, for a one-to-one conversation that existed).
 */
public class ConvCreateBean {
    public ConvBean data;

    public ConvCreateBean(ConvBean data) {
        // Holds the given bean as is; it may be null.
        this.data = data;
    }
}

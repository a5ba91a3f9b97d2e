package com.cydetec.sdk.chatui.conv.bean;

/** An item of a list card (card ten), view type One: a title, three lines and an image with its thumbnail. */
public class UniversalCardTenViewOneBean {
    public String title;
    public String content1;
    public String content2;
    public String content3;
    /**
     * The full image and its thumbnail are separate urls, and either may be null.
     */
    public String image_url;
    public String thumbnail;
}

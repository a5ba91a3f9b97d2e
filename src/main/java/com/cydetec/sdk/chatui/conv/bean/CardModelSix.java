package com.cydetec.sdk.chatui.conv.bean;

/** A universal card of three text lines. */
public class CardModelSix {
    /**
     * Each line may be null, and nothing here defaults it.
     */
    public String content1;
    public String content2;
    public String content3;
}

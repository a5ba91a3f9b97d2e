package com.cydetec.sdk.chatui.voip.bean;

/** Business data of a call: the phone number to fall back to. */
public class BizDataBean {
    /**
     * Snake case matches the JSON key, so keep it when renaming.
     */
    public String biz_phone;
}

package com.cydetec.sdk.chatui.voip.bean;

/** The audio/video library versions a call request carries. */
public class AVVersionBean {
    /**
     * Field names follow the keys of the call JSON, so renaming one changes what is read and
     * written.
     */
    public String rtc;

    public AVVersionBean() {
    }

    public AVVersionBean(String rtc) {
        this.rtc = rtc;
    }
}

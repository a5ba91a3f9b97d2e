package com.cydetec.sdk.chatui.vr;

/** A VR viewing going on in a conversation: the top bar's text and icon, and the VR page it opens. */
public class VROnlineInfo {
    public String desc;
    public String icon_url;
    public String vr_url;
}

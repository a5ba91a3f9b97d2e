package com.cydetec.sdk.chatui.voip.event;

/** The caller of an incoming call, for the call screen. */
public class UpdateCallerInfoEvent {
    public final String avatar;
    public final String name;

    public UpdateCallerInfoEvent(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }
}

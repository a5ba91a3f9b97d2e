package com.cydetec.sdk.chatui.voip.event;

/** The phone number to offer when the call cannot be made. */
public class PhoneNumEvent {
    public final String phone;

    public PhoneNumEvent(String phone) {
        this.phone = phone;
    }
}

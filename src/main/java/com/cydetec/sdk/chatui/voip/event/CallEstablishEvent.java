package com.cydetec.sdk.chatui.voip.event;

/** The call is connected. */
public class CallEstablishEvent {
}

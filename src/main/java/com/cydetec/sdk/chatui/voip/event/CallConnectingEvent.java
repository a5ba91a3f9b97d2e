package com.cydetec.sdk.chatui.voip.event;

/** The called side accepted; the room is being entered. */
public class CallConnectingEvent {
}

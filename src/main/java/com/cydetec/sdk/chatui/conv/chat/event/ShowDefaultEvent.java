package com.cydetec.sdk.chatui.conv.chat.event;

/** The chat screen closes its input panels and shows the default input. */
public class ShowDefaultEvent {
}

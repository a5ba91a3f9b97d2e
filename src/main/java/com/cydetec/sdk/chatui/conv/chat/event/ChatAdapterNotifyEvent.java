package com.cydetec.sdk.chatui.conv.chat.event;

/** The chat list redraws its messages. */
public class ChatAdapterNotifyEvent {
}

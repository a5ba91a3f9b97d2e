package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** A group of the chat screen's intent extras. */
public interface IExtras {
}

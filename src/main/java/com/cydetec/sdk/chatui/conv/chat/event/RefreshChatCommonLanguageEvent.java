package com.cydetec.sdk.chatui.conv.chat.event;

/** The common phrases changed; their lists reload. */
public class RefreshChatCommonLanguageEvent {
}

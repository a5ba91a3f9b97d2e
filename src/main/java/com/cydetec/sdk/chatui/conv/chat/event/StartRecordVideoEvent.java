package com.cydetec.sdk.chatui.conv.chat.event;

/** The user starts recording a video to send. */
public class StartRecordVideoEvent {
}

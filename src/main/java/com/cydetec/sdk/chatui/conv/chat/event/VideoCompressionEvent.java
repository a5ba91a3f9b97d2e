package com.cydetec.sdk.chatui.conv.chat.event;

/** A video to send has been compressed. */
public class VideoCompressionEvent {
}

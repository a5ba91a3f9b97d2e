package com.cydetec.sdk.chatui.conv.chat.event;

/** A voice message started or stopped playing. */
public class AudioPlayStateChangeEvent {
    /**
     * True when playback started, false when it stopped.
     */
    public final boolean isPlaying;

    public AudioPlayStateChangeEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}

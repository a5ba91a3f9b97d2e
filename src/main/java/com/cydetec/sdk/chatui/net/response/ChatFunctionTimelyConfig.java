package com.cydetec.sdk.chatui.net.response;

/** A conversation's input policies: audio (int), video and emoticon (names), and the voice recorder's version and codec. */
public class ChatFunctionTimelyConfig {
    /**
     * Fields the answer leaves unset stay 0 for numbers and null for strings.
     */
    public int audio_policy;
    public String video_policy;
    public String emoticon_policy;
    public int arec_version;
    public String audio_codec;
}

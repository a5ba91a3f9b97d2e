package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** All extras of the chat screen's intent, as ChatIntentExtrasAnalyser reads them. */
public class ChatIntentExtrasInfo {
    /**
     * Only the conversation part is final; the message and redirect parts can be replaced after
     * construction.
     */
    public final ConvInfoExtras convInfoExtras;
    public MsgInfoExtras msgInfoExtras;
    public ChatExpandExtras chatExpandExtras;

    public ChatIntentExtrasInfo(ConvInfoExtras convInfoExtras, MsgInfoExtras msgInfoExtras, ChatExpandExtras chatExpandExtras) {
        this.convInfoExtras = convInfoExtras;
        this.msgInfoExtras = msgInfoExtras;
        this.chatExpandExtras = chatExpandExtras;
    }
}

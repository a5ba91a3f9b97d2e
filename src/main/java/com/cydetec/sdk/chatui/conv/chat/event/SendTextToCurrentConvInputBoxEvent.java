package com.cydetec.sdk.chatui.conv.chat.event;

/** Puts a scheme's text into the open conversation's input box. */
public class SendTextToCurrentConvInputBoxEvent {
    /**
     * No conversation id is kept: the text goes to whichever one is open.
     */
    public final String url;

    public SendTextToCurrentConvInputBoxEvent(String url) {
        this.url = url;
    }
}

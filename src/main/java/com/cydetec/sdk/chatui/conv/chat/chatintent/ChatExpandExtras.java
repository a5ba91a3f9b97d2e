package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** Where the chat screen leads: a url or scheme to open, and the scheme to go back to. */
public class ChatExpandExtras {
    /**
     * Both redirect values are set together in one builder step, and either may be null.
     */
    public final String redirectUrl;
    public final String redirectScheme;
    public final String backScheme;

    public ChatExpandExtras(String redirectUrl, String redirectScheme, String backScheme) {
        this.redirectUrl = redirectUrl;
        this.redirectScheme = redirectScheme;
        this.backScheme = backScheme;
    }
}

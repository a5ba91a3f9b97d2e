package com.cydetec.sdk.chatui.conv.chat.event;

/** Shows (or hides) a community page for a conversation, from a scheme. */
public class CommunityEvent {
    /**
     * False hides the panel; convId names the conversation it belongs to.
     */
    public final boolean isShow;
    public final long convId;
    public final String url;

    public CommunityEvent(boolean isShow, long convId, String url) {
        this.isShow = isShow;
        this.convId = convId;
        this.url = url;
    }
}

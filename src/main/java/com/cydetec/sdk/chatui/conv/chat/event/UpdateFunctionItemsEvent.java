package com.cydetec.sdk.chatui.conv.chat.event;

/** Reloads the function panel of a conversation, from a scheme. */
public class UpdateFunctionItemsEvent {
    public final long convId;
    public final String scheme;

    public UpdateFunctionItemsEvent(long convId, String url) {
        this.convId = convId;
        // The constructor's url is kept as scheme.
        this.scheme = url;
    }
}

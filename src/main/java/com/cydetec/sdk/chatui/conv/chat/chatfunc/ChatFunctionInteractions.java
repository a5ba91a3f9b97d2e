package com.cydetec.sdk.chatui.conv.chat.chatfunc;

/** The chat page's side of the function panel. */
public interface ChatFunctionInteractions {

    /**
     * Receives the item the user picked from the panel.
     */
    void onFunctionClicked(ChatFunctionItem item);
}

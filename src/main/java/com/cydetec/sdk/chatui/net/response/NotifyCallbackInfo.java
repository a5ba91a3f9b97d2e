package com.cydetec.sdk.chatui.net.response;

import com.cydetec.sdk.chatui.conv.bean.NotifyCallbackTopBarBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

/** The answer to a partial-UI command: a text to show, and the top bar and/or temporary function item to set. */
public class NotifyCallbackInfo {
    /**
     * Every part is optional; a null field means nothing to show or set for it.
     */
    public String show_response;
    public NotifyCallbackTopBarBean top_bar;
    public ChatFunctionItem menu_action;
}

package com.cydetec.sdk.chatui.conv.bean;

/** A top bar the server sends: its ui type, whether it can be closed, its scheme and its ui model (JSON). */
public class NotifyCallbackTopBarBean {
    public int uiType;
    public boolean closeable;
    public String scheme;
    /**
     * Kept as an unparsed JSON string, and reading it is the caller's job.
     */
    public String ui_model;
}

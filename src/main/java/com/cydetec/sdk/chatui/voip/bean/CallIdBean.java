package com.cydetec.sdk.chatui.voip.bean;

/** A call command that names only its call. */
public class CallIdBean {
    /**
     * Named as the key in the command JSON, so a rename breaks reading the command.
     */
    public String call_id;
}

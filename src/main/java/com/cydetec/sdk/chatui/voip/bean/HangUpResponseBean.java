package com.cydetec.sdk.chatui.voip.bean;

/** The end of a call. */
public class HangUpResponseBean {
    /**
     * Named as the key in the hang-up JSON; keep the snake case.
     */
    public String call_id;
}

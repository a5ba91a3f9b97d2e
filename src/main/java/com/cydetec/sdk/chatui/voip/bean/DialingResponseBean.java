package com.cydetec.sdk.chatui.voip.bean;

/** The answer of the called side to a call request (errno 0: ringing). */
public class DialingResponseBean {
    public int errno;
    public String call_id;
    public int room_id;
    public AVVersionBean version;
    public BizDataBean biz_data;
}

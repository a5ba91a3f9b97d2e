package com.cydetec.sdk.chatui.voip.bean;

/** The answer of the called side to a call request (errno 0: ringing), and the call a state holds. */
public class DialingResponseBean {
    /**
     * Only 0 means the call rings; any other value is a failure.
     */
    public int errno;
    public String call_id;
    public int room_id;
    public AVVersionBean version;
    public BizDataBean biz_data;
    public String calling_avatar;
    public String calling_name;

    public DialingResponseBean() {
    }

    /**
     * errno stays 0 and biz_data stays null, so a bean built here reads as a ringing answer.
     */
    public DialingResponseBean(AVVersionBean version, String callId, int roomId, String callingAvatar, String callingName) {
        this.version = version;
        this.call_id = callId;
        this.room_id = roomId;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
    }
}

package com.cydetec.sdk.im.bean.msg;

/**
 * A viewing schedule card: where, from when to when (ms), and how many homes it covers.
 */
public class ScheduleCardBean extends UnknownMsgBean {
    /**
     * Both times are in milliseconds, per the class comment.
     */
    public String address;
    public long startTime;
    public long endTime;
    public int houseCount;
}

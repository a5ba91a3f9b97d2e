/*
 * Plain holder for one draft of a conversation, filled either through the five-argument
 * constructor or through the setters.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;

public class Draft {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long convId; // 会话id
    private int msgType; // 消息类型
    private String content; // 草稿内容
    private String msgAttr; // 消息属性
    private long time; // 时间

    public Draft(long convId, int msgType, String content, String msgAttr, long time) {
        this.convId = convId;
        this.msgType = msgType;
        this.content = content;
        this.msgAttr = msgAttr;
        this.time = time;
    }

    /**
     * Leaves convId, msgType and time at 0 and content and msgAttr null until the setters fill
     * them.
     */
    public Draft() {

    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}

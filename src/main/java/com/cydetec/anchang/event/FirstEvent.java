/*
 * Carries one message on the app's event bus. The constructor fixes msg, which has no setter, and
 * the other fields are set afterwards as the receiver of that message needs. Unset strings and the
 * list stay null and position stays 0, so a receiver reads only the fields its message fills.
 */
package com.cydetec.anchang.event;

import java.util.List;

/**
 * The app-wide EventBus message. msg names what happened ("转发成功", "拨打电话", ...); the other fields carry
 * what the receiver of that message reads.
 */
public class FirstEvent {
    private String msg;
    private String msg2;
    private String content;
    private String content1;
    private String content2;
    private int position;
    /**
     * Typed as a wildcard list, so a receiver casts its elements to whatever type the sender put
     * in.
     */
    private List<?> list;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}

/*
 * Carries a conversation's draft between the stored Draft row and the UI. One constructor copies a
 * Draft's five fields, toDraft builds a new Draft from them, and the Parcelable members let the
 * bean be written to and rebuilt from an Android Parcel. The parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.Draft;

/**
 * The unsent text of a conversation, as the chat UI sees it (stored as a Draft row).
 */
public class DraftBean implements Parcelable {
    private long convId;
    private int msgType;
    private String content;
    private String msgAttr;
    private long time;

    public DraftBean() {
    }

    /**
     * Copies each field one by one; a null draft throws NullPointerException.
     */
    public DraftBean(Draft draft) {
        this.convId = draft.getConvId();
        this.msgType = draft.getMsgType();
        this.content = draft.getContent();
        this.msgAttr = draft.getMsgAttr();
        this.time = draft.getTime();
    }

    /**
     * Returns a new Draft on each call, so later changes to it do not touch this bean; convId
     * becomes the row key in DraftDao.
     */
    public Draft toDraft() {
        return new Draft(convId, msgType, content, msgAttr, time);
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

    /**
     * Reads long, int, string, string, long, the exact order writeToParcel uses; any mismatch
     * shifts every later field. readString gives back null where null was written.
     */
    protected DraftBean(Parcel in) {
        convId = in.readLong();
        msgType = in.readInt();
        content = in.readString();
        msgAttr = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convId);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeString(msgAttr);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild DraftBean objects from a parcel.
     */
    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}

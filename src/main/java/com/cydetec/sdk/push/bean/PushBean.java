/*
 * Carries a push message made of title, desc, type, data, rpcid and soundName strings. Android can
 * pass it in an intent extra through Parcelable. The Parcel constructor reads the six strings in
 * the order writeToParcel writes them, and CREATOR builds instances from that constructor.
 */
package com.cydetec.sdk.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * push bean
 */
public class PushBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String desc;
    public String type;
    public String data;
    public String rpcid;
    public String soundName;

    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PushBean createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect,
                    false, 15475, new Class[]{Parcel.class}, PushBean.class);
            if (proxy.isSupported) {
                return (PushBean) proxy.result;
            }
            return new PushBean(parcel);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };

    /**
     * Leaves every field null.
     */
    public PushBean() {
    }

    /**
     * soundName stays null with this overload.
     */
    public PushBean(String title, String desc, String type, String data, String rpcid) {
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.data = data;
        this.rpcid = rpcid;
    }

    public PushBean(String title, String desc, String type, String data, String rpcid, String soundName) {
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.data = data;
        this.rpcid = rpcid;
        this.soundName = soundName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 15474, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This write order is the parcel layout, and the Parcel constructor below reads the same
        // sequence.
        parcel.writeString(this.title);
        parcel.writeString(this.desc);
        parcel.writeString(this.type);
        parcel.writeString(this.data);
        parcel.writeString(this.rpcid);
        parcel.writeString(this.soundName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading out of order would swap values silently, for example type and data, because every
     * slot is a string.
     */
    public PushBean(Parcel parcel) {
        this.title = parcel.readString();
        this.desc = parcel.readString();
        this.type = parcel.readString();
        this.data = parcel.readString();
        this.rpcid = parcel.readString();
        this.soundName = parcel.readString();
    }
}

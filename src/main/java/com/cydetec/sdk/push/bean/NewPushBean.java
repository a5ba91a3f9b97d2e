/*
 * Carries the eight string fields of a notification click payload across intents through
 * Parcelable. writeToParcel and the Parcel constructor list the fields in the same order, because
 * Parcel strings are read back by position. CREATOR rebuilds instances through that constructor.
 */
package com.cydetec.sdk.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Parcelable carrier for a click payload, read from CydetecPushClickActivity.EXTRA_NEW_PUSH_DATA.
 */
public class NewPushBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String title;
    public String desc;
    public String actionUrl;
    public String openType;
    public String statisKey;
    public String rpcid;
    public String soundName;

    /**
     * The Parcelable contract requires this field. Android looks up this static CREATOR to
     * unmarshal the class, for example inside getParcelableExtra.
     */
    public static final Creator<NewPushBean> CREATOR = new Creator<NewPushBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public NewPushBean createFromParcel(Parcel parcel) {
            // A patched handler may return its own instance; otherwise the Parcel constructor
            // reads the fields.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this,
                    changeQuickRedirect, false, 15473, new Class[]{Parcel.class}, NewPushBean.class);
            if (proxy.isSupported) {
                return (NewPushBean) proxy.result;
            }
            return new NewPushBean(parcel);
        }

        @Override
        public NewPushBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new NewPushBean[size];
        }
    };

    /**
     * This overload leaves soundName null. Its arguments take rpcid before statisKey, the reverse
     * of their order in the parcel.
     */
    public NewPushBean(String icon, String title, String desc, String actionUrl, String openType, String rpcid, String statisKey) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.actionUrl = actionUrl;
        this.openType = openType;
        this.rpcid = rpcid;
        this.statisKey = statisKey;
    }

    public NewPushBean(String icon, String title, String desc, String actionUrl, String openType, String rpcid, String statisKey, String soundName) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.actionUrl = actionUrl;
        this.openType = openType;
        this.rpcid = rpcid;
        this.statisKey = statisKey;
        this.soundName = soundName;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: icon, title, desc, actionUrl,
     * openType, statisKey, rpcid, soundName. A new field must be appended at the same position in
     * both methods, or later values shift into the wrong fields.
     */
    public NewPushBean(Parcel parcel) {
        this.icon = parcel.readString();
        this.title = parcel.readString();
        this.desc = parcel.readString();
        this.actionUrl = parcel.readString();
        this.openType = parcel.readString();
        this.statisKey = parcel.readString();
        this.rpcid = parcel.readString();
        this.soundName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When the patch hook handles the call, this method writes nothing to the parcel.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 15472, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parcel.writeString(this.icon);
        parcel.writeString(this.title);
        parcel.writeString(this.desc);
        parcel.writeString(this.actionUrl);
        parcel.writeString(this.openType);
        parcel.writeString(this.statisKey);
        parcel.writeString(this.rpcid);
        parcel.writeString(this.soundName);
    }

    @Override
    public int describeContents() {
        // Zero declares that the payload holds no file descriptors.
        return 0;
    }
}

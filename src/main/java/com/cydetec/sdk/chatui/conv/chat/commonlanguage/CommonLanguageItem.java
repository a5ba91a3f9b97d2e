/*
 * Stock phrase holding its text and server id. It is Parcelable so it can be carried in an Intent
 * between screens.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息 常用语 显示Item
 * phrase 实际内容；
 * id     主要用来标记此item和删除修改操作时使用；
 */
public class CommonLanguageItem implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String phrase;//常用语内容
    public String id;//常用语唯一id

    public CommonLanguageItem() {
    }

    /**
     * Reads id and then phrase, the same order writeToParcel writes them. Changing either order
     * alone would swap the two fields on the way back.
     */
    public CommonLanguageItem(Parcel in) {
        id = in.readString();
        phrase = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10655, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(phrase);
    }

    /**
     * Returns 0 because the item holds only strings and no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild items from a Parcel. newArray supplies
     * arrays of the requested size.
     */
    public static final Creator<CommonLanguageItem> CREATOR = new Creator<CommonLanguageItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CommonLanguageItem createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 10656, new Class[]{Parcel.class}, CommonLanguageItem.class);
            if (proxyResult.isSupported) {
                return (CommonLanguageItem) proxyResult.result;
            }
            return new CommonLanguageItem(in);
        }

        public CommonLanguageItem[] newArray(int size) {
            return new CommonLanguageItem[size];
        }
    };
}

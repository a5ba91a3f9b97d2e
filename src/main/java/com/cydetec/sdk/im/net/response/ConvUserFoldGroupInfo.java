/*
 * A named fold group of users, with an icon, a ucid list and a tip, that can be sent as a
 * Parcelable. writeToParcel and the Parcel constructor both use declaration order: name, icon,
 * ucid_list, tips. Any new field must be added at the same position in both.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ConvUserFoldGroupInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String icon;
    public List<String> ucid_list;
    public String tips;         // 分组提示

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patch that handles the call replaces the whole write.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15285, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // A null ucid_list is written as a null list and comes back as null from
        // createStringArrayList.
        dest.writeStringList(this.ucid_list);
        dest.writeString(this.tips);
    }

    public ConvUserFoldGroupInfo() {
    }

    public ConvUserFoldGroupInfo(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.ucid_list = in.createStringArrayList();
        this.tips = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor unless an installed patch supplies the
     * result.
     */
    public static final Parcelable.Creator<ConvUserFoldGroupInfo> CREATOR = new Parcelable.Creator<ConvUserFoldGroupInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ConvUserFoldGroupInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15286, new Class[]{Parcel.class}, ConvUserFoldGroupInfo.class);
            if (result.isSupported) {
                return (ConvUserFoldGroupInfo) result.result;
            }
            return new ConvUserFoldGroupInfo(source);
        }

        @Override
        public ConvUserFoldGroupInfo[] newArray(int size) {
            return new ConvUserFoldGroupInfo[size];
        }
    };
}

/*
 * Holds one collapsed group of accounts: a key, a display name and avatar, a list of strings and a
 * pinned flag. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same field order. The CREATOR rebuilds instances through that
 * constructor.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AccountCollapseInfo implements Parcelable{
    /**
     * Patch hook: when a patch sets this field, the PatchProxy checks below can run the patched
     * method body in place of the original.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String avatar;
    public String name;
    public List<String> list;
    public boolean is_top;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If an installed patch handles this call, the normal write is skipped entirely.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15275, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.key);
        // Name is written before avatar, which differs from the order the fields are declared in;
        // the Parcel constructor reads them back in this same order.
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeStringList(this.list);
        // The boolean is stored as an int: 1 for true, 0 for false.
        dest.writeInt(this.is_top ? 1 : 0);
    }

    public AccountCollapseInfo() {
    }

    public AccountCollapseInfo(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        // createStringArrayList returns null when a null list was written, so list can be null
        // after unparcelling.
        this.list = in.createStringArrayList();
        // Only the exact value 1 restores true; any other int gives false.
        this.is_top = in.readInt() == 1;
    }

    public static final Parcelable.Creator<AccountCollapseInfo> CREATOR = new Parcelable.Creator<AccountCollapseInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AccountCollapseInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15276, new Class[]{Parcel.class}, AccountCollapseInfo.class);
            if (result.isSupported) {
                return (AccountCollapseInfo) result.result;
            }
            return new AccountCollapseInfo(source);
        }

        @Override
        public AccountCollapseInfo[] newArray(int size) {
            return new AccountCollapseInfo[size];
        }
    };
}

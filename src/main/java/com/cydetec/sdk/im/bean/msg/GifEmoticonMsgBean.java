/*
 * Holds the payload of a GIF emoticon message (emoticon and bag ids, name, remote and preview
 * URLs) and lets Android pass it between components as a Parcel. writeToParcel and the Parcel
 * constructor form a pair that must agree on field order, and CREATOR is how the platform calls
 * that constructor when unparcelling. toString, writeToParcel and createFromParcel first ask
 * Robust's PatchProxy whether a patch handles the call and, if so, return the patched result
 * instead of running the body.
 */
package com.cydetec.sdk.im.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述: GifEmotion
 */
public class GifEmoticonMsgBean implements Parcelable {
    /**
     * Redirect hook that PatchProxy consults; the method bodies below run only when the proxy
     * result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int emoticonId;
    public String emoticonName;
    public int emoticonBagId;
    public String emoticonRemoteUrl;
    public String emoticonPreviewUrl;

    /**
     * Leaves emoticonPreviewUrl null, which Parcel.writeString and readString carry through and
     * restore as null.
     */
    public GifEmoticonMsgBean(int emoticonId, String emoticonName, int emoticonBagId, String emoticonRemoteUrl) {
        this.emoticonId = emoticonId;
        this.emoticonName = emoticonName;
        this.emoticonBagId = emoticonBagId;
        this.emoticonRemoteUrl = emoticonRemoteUrl;
    }

    public GifEmoticonMsgBean(int emoticonId, String emoticonName, int emoticonBagId,
                              String emoticonRemoteUrl,
                              String emoticonPreviewUrl) {
        this(emoticonId, emoticonName, emoticonBagId, emoticonRemoteUrl);
        this.emoticonPreviewUrl = emoticonPreviewUrl;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14876, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "GifEmoticonMsgBean{" +
                "emoticonId=" + emoticonId +
                ", emoticonName='" + emoticonName + '\'' +
                ", emoticonBagId=" + emoticonBagId +
                ", emoticonRemoteUrl='" + emoticonRemoteUrl + '\'' +
                ", emoticonPreviewUrl='" + emoticonPreviewUrl + '\'' +
                '}';
    }

    /**
     * Reads int, String, int, String, String in the same order writeToParcel writes them; adding
     * or moving a field in one place without the other shifts every later read.
     */
    public GifEmoticonMsgBean(Parcel in) {
        emoticonId = in.readInt();
        emoticonName = in.readString();
        emoticonBagId = in.readInt();
        emoticonRemoteUrl = in.readString();
        emoticonPreviewUrl = in.readString();
    }

    public static final Parcelable.Creator<GifEmoticonMsgBean> CREATOR = new Parcelable.Creator<GifEmoticonMsgBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GifEmoticonMsgBean createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14878, new Class[]{Parcel.class}, GifEmoticonMsgBean.class);
            if (result.isSupported) {
                return (GifEmoticonMsgBean) result.result;
            }
            return new GifEmoticonMsgBean(source);
        }

        @Override
        public GifEmoticonMsgBean[] newArray(int size) {
            return new GifEmoticonMsgBean[size];
        }
    };

    /**
     * Returns 0 because only ints and strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14877, new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeInt(this.emoticonId);
        dest.writeString(this.emoticonName);
        dest.writeInt(this.emoticonBagId);
        dest.writeString(this.emoticonRemoteUrl);
        dest.writeString(this.emoticonPreviewUrl);
    }
}

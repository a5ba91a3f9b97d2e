/*
 * Carries one image to browse: its full-size, thumbnail and local file locations plus where it
 * sits among album images. It travels between components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: three strings, one byte for the
 * flag, then four ints.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatImageBrowseBean implements Parcelable {

    public String origImgUrl; // 原大图
    public String thumbImgUrl; // 缩略图
    public String localFilePath;

    public boolean mIsInImageSet = false;// 该图片是否属于一个图片集(Android Album)
    public int mInAllIndex = 0;// 该图片在相应Album中的序号
    public int mAlbumNum = -1; // 该图片集所在Album的序号,如果不属于图片集，则默认为-1
    public int mAlbumIndex = 0; // 该图片在所属图片集的序号，如果不属于图片集，则默认为0
    public int mCurrentAlbumCount = 0; // 所属图片集中总共的图片个数

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<ChatImageBrowseBean> CREATOR = new Parcelable.Creator<ChatImageBrowseBean>() {
        @Override
        public ChatImageBrowseBean createFromParcel(Parcel source) {
            return new ChatImageBrowseBean(source);
        }

        @Override
        public ChatImageBrowseBean[] newArray(int size) {
            return new ChatImageBrowseBean[size];
        }
    };

    public ChatImageBrowseBean() {
    }

    /**
     * Any change to field order or types here must be mirrored in writeToParcel, or later fields
     * would be read from the wrong bytes.
     */
    public ChatImageBrowseBean(Parcel in) {
        origImgUrl = in.readString();
        thumbImgUrl = in.readString();
        localFilePath = in.readString();

        // The boolean travels as a byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        mIsInImageSet = in.readByte() != 0;
        mInAllIndex = in.readInt();
        mAlbumNum = in.readInt();
        mAlbumIndex = in.readInt();
        mCurrentAlbumCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origImgUrl);
        dest.writeString(thumbImgUrl);
        dest.writeString(localFilePath);

        dest.writeByte((byte) (mIsInImageSet ? 1 : 0));
        dest.writeInt(mInAllIndex);
        dest.writeInt(mAlbumNum);
        dest.writeInt(mAlbumIndex);
        dest.writeInt(mCurrentAlbumCount);
    }


    @Override
    public String toString() {
        return "ChatImageBrowseBean{" +
                "origImgUrl='" + origImgUrl + '\'' +
                ", thumbImgUrl='" + thumbImgUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", mIsInImageSet=" + mIsInImageSet +
                ", mInAllIndex=" + mInAllIndex +
                ", mAlbumNum=" + mAlbumNum +
                ", mAlbumIndex=" + mAlbumIndex +
                ", mCurrentAlbumCount=" + mCurrentAlbumCount +
                '}';
    }
}

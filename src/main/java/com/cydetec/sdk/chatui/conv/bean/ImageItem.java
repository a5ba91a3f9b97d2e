/*
 * Describes one picture (id, full and thumbnail paths, timestamp, name, selection flag and an int
 * type) and carries it between Android components as a Parcelable. CREATOR rebuilds items through
 * the Parcel constructor, which must read fields in the same order writeToParcel writes them.
 * equals and hashCode use only name and path, compared without case, so items with different ids
 * or selection states still match. newInstance returns a field-by-field copy. createFromParcel,
 * newInstance, equals, hashCode, toString and writeToParcel first consult the Robust PatchProxy
 * and return a supported patch's result instead.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description:图片信息封装
 */
public class ImageItem implements Parcelable, Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片id
     */
    private String imageId;

    /**
     * 图片路径
     */
    private String imagePath;

    /**
     * 图片缩略图路径
     */
    private String thumbPath;

    /**
     * 图片日期，时间戳
     */
    private long date;

    /**
     * 图片名称
     */
    private String imageName;

    /**
     * Rebuilds each item through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImageItem createFromParcel(Parcel in) {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 10230, new Class[]{Parcel.class}, ImageItem.class);
            if (proxyResult.isSupported) {
                return (ImageItem) proxyResult.result;
            }
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };


    /**
     * 图片是否被选中
     */
    private boolean isSelected = false;

    public ImageItem() {
    }


    /**
     * Reads imageId, imagePath, thumbPath, date, imageName, the selection byte and type in exactly
     * the order writeToParcel writes them. Adding or moving a field on one side only would shift
     * every later read onto the wrong data.
     */
    public ImageItem(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
        thumbPath = in.readString();
        date = in.readLong();
        imageName = in.readString();
        // The flag travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // selected.
        isSelected = in.readByte() != 0;
        type = in.readInt();
    }


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    /**
     * Shallow copy through Object.clone. Every field is a String or a primitive, so the copy's
     * setters change only the copy. Because the class implements Cloneable, the catch branch is
     * not expected to run; if it did, null would be returned.
     */
    public ImageItem newInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10225, new Class[]{}, ImageItem.class);
        if (proxyResult.isSupported) {
            return (ImageItem) proxyResult.result;
        }
        ImageItem copy = null;
        try {
            copy = (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 10226, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageItem imageItem = (ImageItem) o;

        // Both names must be null or must match ignoring case, and the paths must then match
        // ignoring case in both branches; id, thumbnail, date, selection and type play no part.
        // Example: name "A.JPG" with path "/x/a.jpg" equals name "a.jpg" with path "/X/A.JPG".
        if (imageName == null) {
            if (imageItem.getImageName() != null) return false;
            if (!imagePath.equalsIgnoreCase(imageItem.getImagePath())) return false;
        } else {
            if (!imageName.equalsIgnoreCase(imageItem.getImageName())) return false;
            if (!imagePath.equalsIgnoreCase(imageItem.getImagePath())) return false;
        }
        return true;

    }

    @Override
    public int hashCode() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10227, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Only name and path take part, ignoring case, to match equals.
        int result = imageName != null ? ignoreCaseHash(imageName) : 0;
        result = 31 * result + (imagePath != null ? ignoreCaseHash(imagePath) : 0);
        return result;
    }

    /**
     * Works like String.hashCode over each char folded to upper and then lower case, the same
     * per-character folding that equalsIgnoreCase applies, so strings it calls equal hash alike.
     * Example: "Ab" and "aB" both fold to "ab" and give 31*97+98 = 3105; an empty string gives 0.
     */
    private static int ignoreCaseHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10228, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "ImageItem{" +
                "imageId='" + imageId + '\'' +
                ", imagePath='" + imagePath +
                ", thumbPath='" + thumbPath + '\'' +
                ", date=" + date +
                ", imageName='" + imageName + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10229, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.imageId);
        dest.writeString(this.imagePath);
        dest.writeString(this.thumbPath);
        dest.writeLong(this.date);
        dest.writeString(this.imageName);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeInt(this.type);
    }
}

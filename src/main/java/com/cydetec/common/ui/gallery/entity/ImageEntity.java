/*
 * Carries one picture's path and two flags, checked and selected, and can be passed between
 * components as a Parcelable. Equality and hash use only the path, so two entities for the same
 * file match in lists and sets whatever their flags.
 */
package com.cydetec.common.ui.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** One picture of the album: its path, whether it is ticked for sending and whether it is shown selected. */
public class ImageEntity implements Parcelable {
    private String imagePath;
    private boolean isChecked;
    private boolean isSelected;

    public ImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: path, checked byte, selected
     * byte. Changing one side without the other misreads the parcel.
     */
    protected ImageEntity(Parcel in) {
        imagePath = in.readString();
        isChecked = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /** Same picture: same path. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal, which agrees with hashCode returning 0
        // for a null path.
        return o instanceof ImageEntity && TextUtils.equals(imagePath, ((ImageEntity) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        // Each boolean goes into one byte, 1 for true and 0 for false; the reader takes any
        // non-zero byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

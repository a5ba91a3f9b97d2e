/*
 * Describes one image by id, local path, URL, name, date, selected flag and a position. Two items
 * are equal when their position matches and their four strings match ignoring case; date and the
 * selected flag are ignored. hashCode folds case the same way, so equal items get equal hashes.
 * copyFrom builds a new item field by field, while newInstance makes a shallow clone of every
 * field.
 */
package com.torneza.newlink.libcore.model.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Arrays;

public class ImageItem implements Serializable, Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 286136829578825402L;

    /**
     * The strings start empty rather than null, and they must stay non-null, because equals calls
     * equalsIgnoreCase on this item's own fields.
     */
    private String imageId = "";
    private String imagePath = "";
    private String imageUrl = "";
    private String imageName = "";
    private long date;
    private boolean isSelected = false;
    /**
     * Part of equality and hashCode, yet copyFrom does not copy it.
     */
    private int nativePosition;


    /**
     * Every field but nativePosition is copied, and the copy's nativePosition stays 0. So a copy
     * of an item at position 3 is not equal to it, while a copy of one at position 0 is.
     */
    public static ImageItem copyFrom(ImageItem item) {
        PatchProxyResult pp = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 946, new Class[]{ImageItem.class}, ImageItem.class);
        if (pp.isSupported) {
            return (ImageItem) pp.result;
        }
        ImageItem newItem = new ImageItem();
        newItem.setImagePath(item.imagePath);
        newItem.setImageUrl(item.imageUrl);
        newItem.setSelected(item.isSelected);
        newItem.setImageId(item.imageId);
        newItem.setImageName(item.imageName);
        newItem.setDate(item.date);
        return newItem;
    }

    private static int hash(Object... objects) {
        PatchProxyResult pp = PatchProxy.proxy(new Object[]{objects}, null, changeQuickRedirect, true, 947, new Class[]{Object[].class}, Integer.TYPE);
        if (pp.isSupported) {
            return ((Integer) pp.result).intValue();
        }
        // Arrays.hashCode starts at 1 and folds in each element as 31 * h plus its hash, counting
        // a null element as 0.
        return Arrays.hashCode(objects);
    }

    public ImageItem() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public int getNativePosition() {
        return nativePosition;
    }

    public void setNativePosition(int nativePosition) {
        this.nativePosition = nativePosition;
    }

    public ImageItem newInstance() {
        PatchProxyResult pp = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], ImageItem.class);
        if (pp.isSupported) {
            return (ImageItem) pp.result;
        }
        ImageItem copy = null;
        try {
            // Object.clone copies every field, including nativePosition, and shares the same
            // String objects. If CloneNotSupportedException is thrown, the trace is printed and
            // null is returned.
            copy = (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult pp = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 949, new Class[]{Object.class}, Boolean.TYPE);
        if (pp.isSupported) {
            return ((Boolean) pp.result).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // Because the classes must match exactly, a subclass instance is never equal to a plain
        // ImageItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageItem imageItem = (ImageItem) o;
        // For example, paths "IMG.JPG" and "img.jpg" with all else the same give equal items, even
        // when date or isSelected differ.
        if (nativePosition != imageItem.nativePosition || !imageId.equalsIgnoreCase(imageItem.getImageId()) || !imageName.equalsIgnoreCase(imageItem.getImageName()) || !imagePath.equalsIgnoreCase(imageItem.getImagePath()) || !imageUrl.equalsIgnoreCase(imageItem.getImageUrl())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult pp = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Integer.TYPE);
        if (pp.isSupported) {
            return ((Integer) pp.result).intValue();
        }
        // Folding the case keeps hashCode in line with equals, so strings that equalsIgnoreCase
        // accepts hash the same.
        return hash(foldCase(imageId), foldCase(imagePath), foldCase(imageUrl), foldCase(imageName), Integer.valueOf(nativePosition));
    }

    /**
     * Maps each char first to upper and then to lower case, the same two steps equalsIgnoreCase
     * uses to match chars. For example, "IMG.Png" becomes "img.png". Null is returned as null,
     * which the hash counts as 0.
     */
    private static String foldCase(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        PatchProxyResult pp = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 951, new Class[0], String.class);
        if (pp.isSupported) {
            return (String) pp.result;
        }
        // Shows date and isSelected as well, even though equality ignores them.
        return "ImageItem{imageId='" + this.imageId + "', imagePath='" + this.imagePath + "', imageUrl='" + this.imageUrl + "', date=" + this.date + ", imageName='" + this.imageName + "', isSelected=" + this.isSelected + ", nativePosition=" + this.nativePosition + '}';
    }
}

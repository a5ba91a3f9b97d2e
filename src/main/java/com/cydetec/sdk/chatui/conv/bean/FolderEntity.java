/*
 * Models one album folder: its name, path, thumbnail, the images in it and whether it is checked.
 * Images are added through addImage, which creates the list on first use. Folders are compared by
 * name and path only, ignoring case.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 相册文件夹的实体
 */
public class FolderEntity implements Cloneable {
    /**
     * 文件夹名称
     */
    private String folderName = "全部图片";
    /**
     * 文件夹路径
     */
    private String folderPath = "";
    /**
     * 预览缩略图路径
     */
    private String thumbPath = "";
    /**
     * 文件夹下的图片集合
     */
    private List<ImageItem> imageEntities;
    /**
     * 文件夹是否选中
     */
    private boolean isChecked = false;

    /**
     * Object.clone copies fields shallowly, so the copy shares this folder's imageEntities list;
     * once that list exists, adding an image through either object changes both. The catch branch
     * returns a default folder instead.
     */
    public FolderEntity newInstance() {
        try {
            return (FolderEntity) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new FolderEntity();
        }
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * A null list counts as zero images, so a folder that never received addImage reports 0.
     */
    public int getImageCount() {
        return imageEntities != null ? imageEntities.size() : 0;
    }

    public List<ImageItem> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageItem> imageEntities) {
        this.imageEntities = imageEntities;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void addImage(ImageItem image) {
        if (imageEntities == null) {
            imageEntities = new ArrayList<>();
        }
        imageEntities.add(image);
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means an instance of a subclass never equals a plain
        // FolderEntity.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FolderEntity that = (FolderEntity) o;
        // Example: name "Camera" at "/DCIM/Camera" equals "camera" at "/dcim/camera". Thumbnail,
        // images and checked state are not compared.
        return folderName.equalsIgnoreCase(that.getFolderName()) && folderPath.equalsIgnoreCase(that.getFolderPath());
    }

    @Override
    public String toString() {
        return "FolderEntity{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", imageEntities=" + imageEntities +
                ", isChecked=" + isChecked +
                '}';
    }
}

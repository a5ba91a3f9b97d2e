/*
 * One album folder of the gallery: its name, the live list of its pictures and a checked flag.
 * Callers add pictures straight into the list that getImageEntities returns, and the first picture
 * gives the cover path.
 */
package com.cydetec.common.ui.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/** An album folder: its name, its pictures (the first is the cover) and whether it is the chosen one. */
public class FolderEntity {
    private String folderName;
    private List<ImageEntity> imageEntities = new ArrayList<>();
    private boolean isChecked;

    public FolderEntity(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }

    /**
     * A list set to null through setImageEntities counts as zero pictures, and getThumbPath then
     * returns an empty string.
     */
    public int getImageCount() {
        return imageEntities == null ? 0 : imageEntities.size();
    }

    public String getThumbPath() {
        return getImageCount() == 0 ? "" : imageEntities.get(0).getImagePath();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

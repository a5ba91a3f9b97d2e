package com.cydetec.common.dig;

/** A stored event: its database row, the row of its public params and its upload policy. */
public class DigPostItemDataCache extends DigPostItemData {
    private transient String mRowId;
    private transient String mDigParamId;
    private transient int mUploadPolicy;

    public String getRowId() {
        return mRowId;
    }

    void setRowId(String rowId) {
        mRowId = rowId;
    }

    public String getDigParamId() {
        return mDigParamId;
    }

    public void setDigParamId(String digParamId) {
        mDigParamId = digParamId;
    }

    public int getUploadPolicy() {
        return mUploadPolicy;
    }

    public void setUploadPolicy(int uploadPolicy) {
        mUploadPolicy = uploadPolicy;
    }

    /** A copy of the event's fields, to be stored. */
    static DigPostItemDataCache parseDigPostItemDataToCache(DigPostItemData data) {
        // Gson skips transient fields, so the copy starts with no row id, no param id and upload
        // policy 0 until the caller sets them.
        DigPostItemDataCache cache = DbHelper.GSON.fromJson(DbHelper.GSON.toJson(data), DigPostItemDataCache.class);
        // uiCode is copied through its setter, apart from the JSON copy.
        cache.setUiCode(data.getUiCode());
        return cache;
    }
}

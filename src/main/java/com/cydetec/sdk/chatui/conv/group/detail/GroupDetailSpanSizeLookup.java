package com.cydetec.sdk.chatui.conv.group.detail;

import android.support.v7.widget.GridLayoutManager;

/**
 * The group detail grid: the first contactsCount items (member tiles, the add/remove buttons and
 * the padding tile) take one column each; every item after them (settings, search rows) takes
 * the whole row.
 */
public class GroupDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final int mColumnCount;
    /**
     * Starts at 0, so until it is set every item takes the whole row.
     */
    private int mContactsCount;

    public GroupDetailSpanSizeLookup(int columnCount) {
        mColumnCount = columnCount;
    }

    public void setContactsCount(int contactsCount) {
        mContactsCount = contactsCount;
    }

    @Override
    public int getSpanSize(int position) {
        // With 5 columns and a count of 7, positions 0–6 take one column each, and position 7
        // onwards takes all 5.
        return position < mContactsCount ? 1 : mColumnCount;
    }
}

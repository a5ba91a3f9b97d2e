package com.cydetec.sdk.chatui.conv.group.create;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Hears a user being chosen or dropped while a group is put together.
 */
public interface OnSelectionStatusChangeListener {
    /**
     * isSelected is the state after the change; listItemType tells which kind of row raised it.
     */
    void onSelectionStatusChanged(ShortUserInfo userInfo, boolean isSelected, int listItemType);
}

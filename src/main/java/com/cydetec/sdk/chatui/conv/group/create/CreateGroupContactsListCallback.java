package com.cydetec.sdk.chatui.conv.group.create;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * The selection of the people a group is created with (or who are added to it), as the rows see
 * it: members already in the group are locked.
 */
public interface CreateGroupContactsListCallback {
    boolean isUserSelected(ShortUserInfo userInfo);

    boolean isUserSelectionLocked(ShortUserInfo userInfo);

    void onUserSelectionChanged(ShortUserInfo userInfo, boolean isSelected, int listItemType);
}

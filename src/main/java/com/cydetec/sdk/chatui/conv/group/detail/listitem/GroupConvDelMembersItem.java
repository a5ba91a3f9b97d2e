/*
 * Pairs a user's short info with a public, mutable selection flag that starts false.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class GroupConvDelMembersItem {

    public ShortUserInfo userInfo;
    public boolean isSelected;

    public GroupConvDelMembersItem(ShortUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

package com.cydetec.sdk.chatui.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Fills the parts that every contact row shares: the name (the remark where the user gave one),
 * the organisation (hidden when unknown), and, while creating a group, the selection box.
 */
public class ContactsUiHelper {
    public static void setupUserName(ShortUserInfo userInfo, TextView textView) {
        textView.setText(ConvUiHelper.getPeerDisplayName(userInfo));
    }

    public static void setupOrgName(ShortUserInfo userInfo, TextView textView) {
        // A null userInfo is treated like a missing organisation, and a null or empty org hides
        // the view.
        String org = userInfo == null ? null : userInfo.org;
        textView.setText(org == null ? "" : org);
        textView.setVisibility(TextUtils.isEmpty(org) ? View.GONE : View.VISIBLE);
    }

    /**
     * Checked when the user is chosen; members already in the group are checked and locked. A tap
     * chooses or drops the user through the callback.
     */
    public static void setupSelectionCheckbox(final ShortUserInfo userInfo, final CheckBox checkBox,
                                              final CreateGroupContactsListCallback callback, final int listItemType) {
        boolean locked = callback.isUserSelectionLocked(userInfo);
        // The old listener is removed first, because a recycled row's box would otherwise report
        // this row's state to the previous row's user as a selection change nobody made.
        checkBox.setOnCheckedChangeListener(null);
        // A locked member shows checked even when the callback does not count them as selected.
        checkBox.setChecked(locked || callback.isUserSelected(userInfo));
        checkBox.setEnabled(!locked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                callback.onUserSelectionChanged(userInfo, isChecked, listItemType));
    }
}

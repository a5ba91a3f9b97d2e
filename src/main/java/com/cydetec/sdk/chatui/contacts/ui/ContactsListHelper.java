/*
 * Static converters that build the contacts list's group rows from IM SDK data, keeping no state
 * between calls. Each public method returns a new list, which is empty when its input is null, and
 * wraps users as child rows through users(). convertGroupContactsList also asks the IM singleton
 * for each group's members and falls back to user() for a member whose user record is absent.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.ui.childlist.ContactUserChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactSubsriptionListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns what the IM SDK answers into the contacts list's rows: each follow tag, each of the
 * user's contact groups, and the organisation's people as an expandable row of their contacts;
 * the official accounts as the subscription row.
 */
public class ContactsListHelper {
    /**
     * Gives at most one row, and only when the bean lists at least one account; the row carries
     * just the callback, not the accounts.
     */
    public static List<IContactListItem> convertSubscriptionList(AccountListBean bean, ContactsOperationCallback callback) {
        List<IContactListItem> items = new ArrayList<>();
        if (bean != null && bean.accountList != null && !bean.accountList.isEmpty()) {
            items.add(new ContactSubsriptionListItem(callback));
        }
        return items;
    }

    /**
     * Null users give no row, while an empty users list still gives one row with no children; a
     * null orgName becomes an empty name, and the item type is 0.
     */
    public static List<IContactListItem> convertAllContactsGroupList(String orgName, ContactsInfo contactsInfo,
                                                                     ContactsOperationCallback callback) {
        List<IContactListItem> items = new ArrayList<>();
        if (contactsInfo != null && contactsInfo.users != null) {
            items.add(new ContactTagListItem(0, orgName == null ? "" : orgName, users(contactsInfo.users, callback)));
        }
        return items;
    }

    public static List<IContactListItem> convertGroupContactsList(List<ContractGroup> groups, ContactsOperationCallback callback) {
        List<IContactListItem> items = new ArrayList<>();
        if (groups == null) {
            return items;
        }
        // The loop index becomes the row's item type, so the first group is 0, the second 1 and so
        // on, which keeps the type non-negative.
        for (int i = 0; i < groups.size(); i++) {
            ContractGroup group = groups.get(i);
            List<ShortUserInfo> members = new ArrayList<>();
            // This is one member query per group, run in list order.
            for (ContractGroupMember member : IM.getInstance().getContractGroupMember(group.getGroupId())) {
                // A member with a loaded user is copied into a ShortUserInfo; otherwise only its
                // ucid is known.
                members.add(member.getUser() != null ? new ShortUserInfo(member.getUser()) : user(member.getUcId()));
            }
            items.add(new ContactTagListItem(i, group.getGroupName(), group.getGroupCategoryName(), users(members, callback)));
        }
        return items;
    }

    public static List<IContactListItem> convertConvGroupList(ContactsInfo contactsInfo, ContactsOperationCallback callback) {
        List<IContactListItem> items = new ArrayList<>();
        if (contactsInfo == null || contactsInfo.followTagList == null) {
            return items;
        }
        // Each tag gives one row, even one without users, and the tag's id is used as the item
        // type.
        for (FollowTagBean tag : contactsInfo.followTagList) {
            items.add(new ContactTagListItem(tag.tagId, tag.tag, users(tag.users, callback)));
        }
        return items;
    }

    /**
     * A null list gives an empty child list; each user becomes one child row sharing the same
     * callback.
     */
    private static List<IContactListChildItem> users(List<ShortUserInfo> users, ContactsOperationCallback callback) {
        List<IContactListChildItem> children = new ArrayList<>();
        if (users != null) {
            for (ShortUserInfo user : users) {
                children.add(new ContactUserChildItem(user, callback, false));
            }
        }
        return children;
    }

    /**
     * Builds a user known only by its id; every other field keeps its default.
     */
    private static ShortUserInfo user(String ucid) {
        ShortUserInfo user = new ShortUserInfo();
        user.ucid = ucid;
        return user;
    }
}

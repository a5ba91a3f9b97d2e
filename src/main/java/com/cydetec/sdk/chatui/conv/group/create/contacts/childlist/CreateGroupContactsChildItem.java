/*
 * Builds one selectable user row for the group-creation contacts list. getView inflates a new row
 * or reuses a recycled one, and keeps the row's subviews in a ViewHolder stored as the view's tag.
 * It fills the name, organisation, checkbox and avatar from the ShortUserInfo it holds, and sends
 * a tap anywhere on the row to the checkbox. The callback is handed to setupSelectionCheckbox with
 * item type 1, the same value getItemType returns.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts.childlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description 群聊创建 联系人列表-用户item
 */
public class CreateGroupContactsChildItem implements IContactListChildItem {

    private static final String TAG = "CreateGroupContactsChildItem";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The one user this row shows; it is final, so an item renders the same user every time it is
     * bound.
     */
    private final ShortUserInfo mUserInfo;

    private final CreateGroupContactsListCallback mCallback;

    public CreateGroupContactsChildItem(ShortUserInfo userInfo, CreateGroupContactsListCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public int getItemType() {
        // Type 1 is also the listItemType passed to setupSelectionCheckbox in getView.
        return 1;
    }

    @Override
    public View getView(LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // When PatchProxy reports the redirect as supported, its View is returned and none of the
        // binding below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte)1 : (byte)0), convertView, parent}, this, changeQuickRedirect, false, 12153, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View)result.result;
        }
        final ViewHolder holder;
        final boolean isReuse;
        // A null convertView means there is no recycled row. The new view is inflated without
        // attaching it to parent, and the holder is tagged on it so later reuse skips the findView
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_group_create_contacts_list_user_child_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            isReuse = false;
        } else {
            // The recycled view must come from the inflate branch above, otherwise this cast
            // throws ClassCastException.
            holder = (ViewHolder) convertView.getTag();
            isReuse = true;
        }
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
        ContactsUiHelper.setupSelectionCheckbox(mUserInfo, holder.selectedCheckBox, mCallback, 1);
        final Context context = convertView.getContext();
        // isReuse tells loadAvatar whether the ImageView comes from a recycled row. Width and
        // height use the same dimension resource, so the avatar is requested square.
        ConvUiHelper.loadAvatar(context, mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, isReuse);
        // A fresh listener is set on every bind and replaces the one left by the row's previous
        // user. It captures this row's holder, so a tap always reaches the checkbox of the same
        // view.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge swallows the click before any
                // other step.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12154, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                // performClick toggles the checkbox and fires its listeners as a real tap would,
                // so tapping the row acts the same as tapping the box.
                holder.selectedCheckBox.performClick();
            }
        });
        return convertView;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unhandled here; selection is driven by the row listener
        // set in getView.
        return false;
    }

    static class ViewHolder {

        final CheckBox selectedCheckBox;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final View rootLayout;

        ViewHolder(View convertView) {
            selectedCheckBox = ViewHelper.findView(convertView, R.id.chatui_group_create_cb_select);
            avatarImageView = ViewHelper.findView(convertView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(convertView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(convertView, R.id.chatui_tv_contacts_org_name);
            rootLayout = ViewHelper.findView(convertView, R.id.chatui_ll_contacts_root);
        }

    }

}

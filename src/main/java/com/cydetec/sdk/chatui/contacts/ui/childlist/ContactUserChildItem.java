/*
 * Binds one contact user as a child row of the expandable contacts list and sends its clicks to a
 * ContactsOperationCallback. getView inflates the shared child-row layout, or reuses a recycled
 * row through the ViewHolder in its tag, then fills the name, organisation and avatar from the
 * ShortUserInfo. It also registers this object as the click listener of the row's buttons. A tap
 * on the row itself arrives through onChildClick and opens the user's detail, while onClick tells
 * the call and chat buttons apart by view id. The client-or-owner flag, fixed at construction,
 * hides the organisation name and the call button.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContactUserChildItem implements IContactListChildItem,
        View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must not be null: every bind, click and toString reads its fields directly.
     */
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    private final boolean mIsClientOrOwner;

    public ContactUserChildItem(ShortUserInfo userBean,
                                ContactsOperationCallback callback,
                                boolean isClientOrOwner) {
        Objects.requireNonNull(userBean);
        mUserInfo = userBean;
        mCallback = callback;
        mIsClientOrOwner = isClientOrOwner;
    }

    @Override
    public View getView(LayoutInflater inflater,
                        int groupPosition,
                        int childPosition,
                        boolean isLastChild,
                        View convertView,
                        ViewGroup parent) {
        // When a patch is active for this method, PatchProxy runs it and its result is returned in
        // place of the body below; the same guard opens the other guarded methods of these
        // classes.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10116, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        // True only when a recycled view is rebound; it is passed to loadAvatar as its last
        // argument.
        boolean isMemoryCacheFirst = false;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item,
                    parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast holds only if the recycled view was built by this class, because the tag
            // must hold this class's ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
            isMemoryCacheFirst = true;
        }

        ContactsUiHelper.setupUserName(mUserInfo, viewHolder.userNameTextView);

        // Both branches set visibility explicitly because a recycled row may have been bound for
        // the other kind of user. For example, a row whose call button was hidden for an owner,
        // then reused for an ordinary contact, has the button shown again in the else branch.
        if (mIsClientOrOwner) {
            viewHolder.orgNameTextView.setVisibility(View.GONE);
            viewHolder.callPhoneButton.setVisibility(View.GONE);
        } else {
            ContactsUiHelper.setupOrgName(mUserInfo, viewHolder.orgNameTextView);
            // The item, not the row, is the listener, so a recycled button reports its clicks for
            // whichever user was bound to it last.
            viewHolder.callPhoneButton.setOnClickListener(this);
            viewHolder.callPhoneButton.setVisibility(View.VISIBLE);
        }

        viewHolder.goToChatButton.setOnClickListener(this);

        ConvUiHelper.loadAvatar(convertView.getContext(),
                mUserInfo.avatar,
                viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                isMemoryCacheFirst);
        return convertView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v,
                                int groupPosition,
                                int childPosition,
                                long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, v, new Integer(groupPosition), new Integer(childPosition), new Long(id)}, this, changeQuickRedirect, false, 10117, new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning true tells the list that the click was handled.
        mCallback.goToUserDetail(mUserInfo);
        return true;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10118, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StringUtil.format("User: name=%s, ucid=%s, org=%s",
                mUserInfo.name,
                mUserInfo.ucid,
                mUserInfo.org);
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends handling before the patch check or any
        // callback.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10119, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view id tells which button was tapped; any other id is ignored.
        int id = view.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemType() {
        // Type 1 sets this row apart from group child rows, which return 2; both inflate the same
        // layout but keep different ViewHolder classes in the tag.
        return 1;
    }

    /**
     * Caches the row's child views once per inflated layout, so a rebind needs no further lookups.
     */
    private static class ViewHolder {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View rootView) {
            avatarImageView = (ImageView) ViewHelper.findView(rootView,
                    R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_user_name);
            orgNameTextView = (TextView) ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_org_name);
            callPhoneButton = (ImageButton) ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_call_phone);
            goToChatButton = (ImageButton) ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_send_msg);
        }
    }
}

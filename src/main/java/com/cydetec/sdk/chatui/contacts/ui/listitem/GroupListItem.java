/*
 * Shows one group conversation as a childless top-level row of the contacts list, and tapping the
 * row opens the group chat. getView inflates the shared child-row layout unless the recycled view
 * already carries this class's ViewHolder. It then loads the avatar, sets the name and attaches a
 * fresh click listener to the whole row. The chat button is hidden on every bind, and the
 * organisation and call views are hidden when the holder is built, which leaves the row itself as
 * the click target. The child queries report zero children and throw if called.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupListItem implements IContactListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ConvBean mConvBean;
    private ContactsOperationCallback mCallback;

    public GroupListItem(
            ConvBean convBean,
            ContactsOperationCallback callback) {
        mConvBean = convBean;
        mCallback = callback;
    }

    @Override
    public View getView(LayoutInflater inflater,
                        int groupPosition,
                        boolean isExpanded,
                        View convertView,
                        ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10134, new Class[]{LayoutInflater.class, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        // Becomes true only when a recycled view of this class is reused, which lets loadAvatar
        // try its memory cache first.
        boolean isMemoryCacheFirst = false;
        // The ViewHolder is stored in the tag. Type 3 is shared with the organisation and
        // subscription rows, so a reused row of theirs is replaced by a new one.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Uses the same layout as the child rows; the ViewHolder built next hides the views
            // that a group row does not use.
            convertView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item,
                    parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            isMemoryCacheFirst = true;
        }
        ConvUiHelper.loadAvatar(convertView.getContext(),
                mConvBean.avatarUrl,
                viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                isMemoryCacheFirst);

        viewHolder.userNameTextView.setText(mConvBean.name);
        // A new listener is set on each bind and replaces the one left by any earlier item this
        // recycled row showed. A tap therefore opens the chat of the ConvBean bound last.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge stops the tap before the patch check or
                // the callback.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10138, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallback.goToGroupChat(mConvBean);
            }
        });
        // Hidden on every bind, while the other unused views are hidden only once, when the holder
        // is created.
        viewHolder.goToChatButton.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount() {
        // With zero children the adapter has no cause to call getChild or getChildren, which both
        // throw.
        return 0;
    }

    @Override
    public IContactListChildItem getChild(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10135, new Class[]{Integer.TYPE}, IContactListChildItem.class);
        if (result.isSupported) {
            return (IContactListChildItem) result.result;
        }
        throw new AssertionError("this item do not have child");
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10136, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getItemType() {
        // Group type 3; tag rows return 1 and dividers return 2.
        return 3;
    }

    @Override
    public String getGroupItemName() {
        // Group rows carry no name, unlike tag rows.
        return null;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10137, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "GroupListItem{" +
                "mConvBean=" + mConvBean +
                '}';
    }

    /**
     * Keeps the root view as well, because the click listener goes on the whole row rather than on
     * a button.
     */
    private static class ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final ImageButton goToChatButton;

        private ViewHolder(View rootView) {
            this.rootView = rootView;
            avatarImageView = (ImageView) ViewHelper.findView(rootView,
                    R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_user_name);
            goToChatButton = (ImageButton) ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_send_msg);

            //hide
            ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_org_name).setVisibility(View.GONE);
            ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_call_phone).setVisibility(View.GONE);
        }
    }
}

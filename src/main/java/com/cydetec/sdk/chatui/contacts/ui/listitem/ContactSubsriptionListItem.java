/*
 * A non-expandable contacts-list row that opens subscriptions: a tap anywhere on its LinearLayout
 * calls the callback's goToSubscription. getView reuses a convertView only when its tag is this
 * class's own ViewHolder; otherwise it inflates the subscription layout and tags it with a new
 * holder. The row reports no children, and getChild throws.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;

public class ContactSubsriptionListItem implements IContactListItem {

    @NonNull
    private final ContactsOperationCallback mContactsOperationCallback;

    public ContactSubsriptionListItem(@NonNull ContactsOperationCallback contactsOperationCallback) {
        mContactsOperationCallback = contactsOperationCallback;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater,
                        int groupPosition,
                        boolean isExpanded,
                        @Nullable View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // This ViewHolder is a separate type from ContactOrgListItem's, so an org row passed in
        // under the shared item type fails the check and is replaced.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_subscription_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row reaching here carries this class's ViewHolder as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call so a reused row always points at this item's callback.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactsOperationCallback.goToSubscription();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        // getChildrenCount is 0, so reaching here means a caller skipped that check.
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getItemType() {
        // Shared with ContactOrgListItem; the tag check in getView handles rows from either class.
        return 3;
    }

    private static class ViewHolder {
        final LinearLayout rootView;

        private ViewHolder(View rootView) {
            // The LinearLayout found by this id in the inflated row is the view that receives the
            // click listener.
            this.rootView = (LinearLayout) ViewHelper.findView(rootView, R.id.chatui_ll_contacts_org_item);
        }
    }
}

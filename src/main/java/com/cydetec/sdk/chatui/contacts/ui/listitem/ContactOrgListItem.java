/*
 * A non-expandable group row in the contacts list that shows one organisation: an avatar drawable,
 * the trimmed org name and the trimmed label. Tapping the row passes the bean to the callback's
 * goToUserOrg. getView reuses a convertView only when its tag is this class's ViewHolder;
 * otherwise it inflates the org layout and attaches a new holder. Every call rebinds all fields
 * and the listener. The item reports zero children, and getChild throws.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;

public class ContactOrgListItem implements IContactListItem {

    /**
     * Drawable resource shown as the avatar; it is set on every bind, so reused rows never keep
     * another item's image.
     */
    private final int mAvatarResId;
    @NonNull
    private final UserOrgBean mUserOrgBean;
    @NonNull
    private final String mOrgLabel;
    @NonNull
    private final ContactsOperationCallback mContactsOperationCallback;

    public ContactOrgListItem(
            @DrawableRes int avatarResId,
            @NonNull UserOrgBean userOrgBean,
            @NonNull String orgLabel,
            @NonNull ContactsOperationCallback contactsOperationCallback) {
        mAvatarResId = avatarResId;
        mUserOrgBean = userOrgBean;
        mOrgLabel = orgLabel;
        mContactsOperationCallback = contactsOperationCallback;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater,
                        int groupPosition,
                        boolean isExpanded,
                        @Nullable View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // A null tag also fails the instanceof test, so an untagged row is replaced by a fresh
        // inflation rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_org_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row reaching here carries this class's ViewHolder as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // Set again on each bind, because a reused row's old listener would capture another item's
        // bean.
        holder.orgItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactsOperationCallback.goToUserOrg(mUserOrgBean);
            }
        });
        holder.orgAvatarImageView.setImageResource(mAvatarResId);
        holder.orgNameTextView.setText(StringUtil.trim(mUserOrgBean.orgName));
        holder.orgLabelTextView.setText(StringUtil.trim(mOrgLabel));
        return convertView;
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        // Callers must consult getChildrenCount, which is 0, so any call here is a misuse and
        // fails loudly.
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getItemType() {
        // Returns 3, the same type as ContactSubsriptionListItem, so rows of the two classes may
        // be handed to each other as convertView; getView inflates its own row for another's.
        return 3;
    }

    /**
     * Holds the four row views, looked up once per inflated row and then read from the tag on
     * reuse.
     */
    private static class ViewHolder {
        final LinearLayout orgItemLinearLayout;
        final ImageView orgAvatarImageView;
        final TextView orgNameTextView;
        final TextView orgLabelTextView;

        private ViewHolder(View rootView) {
            orgItemLinearLayout = (LinearLayout) ViewHelper.findView(rootView, R.id.chatui_ll_contacts_org_item);
            orgAvatarImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_iv_contacts_avatar);
            orgNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_org_name);
            orgLabelTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_org_label);
        }
    }
}

/*
 * Represents one tag as an expandable group of the contacts list that owns the child items listed
 * under it. getView inflates or recycles the tag header and shows the tag name. It shows the
 * optional group label only when that label is non-empty, and picks a down or right arrow from the
 * expanded state. The child accessors read straight from the list given at construction, so the
 * adapter sees whatever that list holds at the time of each call.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ContactTagListItem implements IContactListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int mTagId;
    private final CharSequence mTagName;
    /**
     * Not final because the four-argument constructor assigns it after delegating. With the
     * three-argument constructor it stays null, and the label is hidden.
     */
    private CharSequence mTagGroupName;
    private final List<IContactListChildItem> mChildItemList;

    public ContactTagListItem(
            int tagId,
            CharSequence tagName,
            CharSequence tagGroupName,
            List<IContactListChildItem> childItemList) {
        this(tagId, tagName, childItemList);
        mTagGroupName = tagGroupName;
    }
    public ContactTagListItem(
            int tagId,
            CharSequence tagName,
            List<IContactListChildItem> childItemList) {
        mTagId = tagId;
        mTagName = tagName;
        // The reference is stored as given, so later changes to the caller's list show up in
        // getChildrenCount and getChild.
        mChildItemList = childItemList;
    }


    @Override
    public View getView(LayoutInflater inflater,
                        int groupPosition,
                        boolean isExpanded,
                        View convertView,
                        ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10129, new Class[]{LayoutInflater.class, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_tag_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tagNameTextView.setText(mTagName);
        // TextUtils.isEmpty treats null and "" alike, so both hide the label. The else branch is
        // needed because a recycled header may still show another tag's label.
        if (!TextUtils.isEmpty(mTagGroupName)) {
            viewHolder.tagGroupNameTextView.setVisibility(View.VISIBLE);
            viewHolder.tagGroupNameTextView.setText(mTagGroupName);
        } else {
            viewHolder.tagGroupNameTextView.setVisibility(View.GONE);
        }

        // An expanded group gets the down arrow and a collapsed one the right arrow. The image is
        // set on every bind because a recycled header keeps its last image.
        int arrowDrawable = isExpanded ? R.drawable.chatui_contacts_list_arrow_down : R.drawable.chatui_contacts_list_arrow_right;
        viewHolder.expandIndicatorImageView.setImageResource(arrowDrawable);

        return convertView;
    }

    @Override
    public int getChildrenCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10130, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Needs a non-null child list; an empty list gives 0, which makes the tag a group with
        // nothing to expand.
        return mChildItemList.size();
    }

    @Override
    public IContactListChildItem getChild(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10131, new Class[]{Integer.TYPE}, IContactListChildItem.class);
        if (result.isSupported) {
            return (IContactListChildItem) result.result;
        }
        // position must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
        return mChildItemList.get(position);
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        // Returns the stored list itself, so changes made through it change this item's children.
        return mChildItemList;
    }

    @Override
    public int getItemType() {
        // Group type 1; dividers return 2 and group rows return 3.
        return 1;
    }
    @Override
    public String getGroupItemName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10132, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // tagName must be non-null for this call; whatever CharSequence was given is turned into a
        // String here.
        return mTagName.toString();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10133, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ContactTagListItem{" +
                "mTagId=" + mTagId +
                ", mTagName=" + mTagName +
                ", mChildItemList=" + mChildItemList +
                '}';
    }

    /**
     * Holds the header's views so that recycled headers are rebound without further lookups.
     */
    private static class ViewHolder {
        final TextView tagNameTextView;
        final ImageView expandIndicatorImageView;
        final TextView tagGroupNameTextView;

        ViewHolder(View rootView) {
            tagNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_tag_name);
            expandIndicatorImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_iv_contacts_group_indicator);
            tagGroupNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_group_label);
        }
    }
}

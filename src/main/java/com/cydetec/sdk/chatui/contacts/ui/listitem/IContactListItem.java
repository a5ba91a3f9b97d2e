package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;

import java.util.List;

/** A group row of the contacts list (an ExpandableListView group) and its child rows. */
public interface IContactListItem {

    /**
     * The arguments are the ExpandableListView group row's own, passed through unchanged.
     */
    View getView(LayoutInflater inflater, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    /**
     * getChild is asked only for positions from 0 to getChildrenCount() - 1.
     */
    int getChildrenCount();

    IContactListChildItem getChild(int childPosition);

    /** Must be a non-negative number. */
    int getItemType();

    /** The children list itself; rows without children answer null. */
    default List<IContactListChildItem> getChildren() {
        return null;
    }

    /** The group's name used when searching and sorting; rows without a name answer null. */
    default String getGroupItemName() {
        return null;
    }
}

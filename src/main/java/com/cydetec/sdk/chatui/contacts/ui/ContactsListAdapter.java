/*
 * Adapts a flat list of IContactListItem group rows to an ExpandableListView. Children counts,
 * child lookup, view types, views and child clicks are all delegated to the group item at the
 * given position. updateList replaces the whole list and refreshes the view. The adapter also acts
 * as the list's child click listener, passing each click on to the child item.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts list: each item a group row (a tag, a group, the organisation, ...) whose children
 * are its contacts; the rows draw themselves and handle their children's taps.
 */
public class ContactsListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    private final LayoutInflater mInflater;
    /**
     * The adapter's own copy: updateList copies the caller's items in, so later changes to the
     * caller's list show only after the next updateList.
     */
    private final List<IContactListItem> mItems = new ArrayList<>();

    public ContactsListAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Null is treated like an empty list; notifyDataSetChanged makes the list view redraw with the
     * new rows.
     */
    public void updateList(List<IContactListItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItems.get(groupPosition).getChildrenCount();
    }

    @Override
    public IContactListItem getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Each group row's getItemType must lie in 0..3, because a group type must be below this
        // count.
        return 4;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mItems.get(groupPosition).getItemType();
    }

    @Override
    public int getChildTypeCount() {
        // The same rule holds for children: each child's getItemType must be in 0..3.
        return 4;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChild(childPosition).getItemType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The item inflates or reuses convertView itself; the list offers it a convertView only
        // from a group of the same type.
        return mItems.get(groupPosition).getView(mInflater, groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mItems.get(groupPosition).getChild(childPosition)
                .getView(mInflater, groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True for every child, because the list delivers clicks, and so onChildClick, only to
        // selectable children.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child decides; its return value tells the ExpandableListView whether the click was
        // handled.
        return mItems.get(groupPosition).getChild(childPosition).onChildClick(parent, v, groupPosition, childPosition, id);
    }
}

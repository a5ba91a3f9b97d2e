/*
 * Feeds the group detail grid from a list of item objects that each report their own view type and
 * bind their own holder, so the adapter only routes calls. updateDataList replaces the whole list
 * and redraws. onCreateViewHolder turns each type into a holder through the matching item class's
 * static factory. onBindViewHolder and onViewRecycled pass the call on to the item at that
 * position.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailEmptyItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberBaseItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvMoreMembersSearchItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The group detail grid's items: member tiles (type 0), the settings block (1), a padding tile (2)
 * and member search rows (3); each item binds its own holder.
 */
public class GroupConvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the rows in display order and is only ever replaced as a whole.
     */
    private final List<IGroupConvDetailListItem> mItems = new ArrayList<>();

    public GroupConvDetailAdapter(Context context) {
    }

    public void updateDataList(List<IGroupConvDetailListItem> items) {
        // The copy is taken before clearing, so passing in this adapter's own list does not empty
        // it before addAll reads it.
        List<IGroupConvDetailListItem> copy = new ArrayList<>(items);
        mItems.clear();
        mItems.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return GroupConvDetailSettingsItem.onCreateViewHolder(parent);
            case 2:
                return GroupConvDetailEmptyItem.onCreateViewHolder(parent);
            case GroupConvMoreMembersSearchItem.VIEW_TYPE:
                return GroupConvMoreMembersSearchItem.onCreateViewHolder(parent);
            // Type 0 member tiles, and any type not listed above, get the member tile holder.
            default:
                return GroupConvDetailGroupMemberBaseItem.onCreateViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // getAdapterPosition is -1 when the holder is no longer bound to a position, and the list
        // may have shrunk since the holder was bound; in both cases no item is told.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < mItems.size()) {
            mItems.get(position).onViewRecycled(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}

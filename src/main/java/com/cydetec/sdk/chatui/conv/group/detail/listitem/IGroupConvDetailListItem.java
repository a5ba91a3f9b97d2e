package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;

/** A row of the group detail grid; its static onCreateViewHolder makes the holder of its view type. */
public interface IGroupConvDetailListItem {

    /**
     * The value the detail adapter switches on to make holders; it must match a case there.
     */
    int getItemViewType();

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Called only while the adapter can still map the holder to this item.
     */
    void onViewRecycled(RecyclerView.ViewHolder holder);
}

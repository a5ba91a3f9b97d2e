/*
 * Contract every conversation-list row fulfils: it reports its latest message time and unread
 * state, binds into a RecyclerView holder, gives its view type and releases the holder on
 * recycling.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

public interface IConvListItem {

    long getLatestMsgTime();

    boolean hasUnReadMsg();

    void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext);

    int getItemViewType();

    void onViewRecycled(RecyclerView.ViewHolder viewHolder);
}

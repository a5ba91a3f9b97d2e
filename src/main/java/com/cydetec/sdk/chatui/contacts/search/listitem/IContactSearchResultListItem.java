package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

/**
 * One row of a contacts search result. View types: 0 colleague, 1 followed contact, 2 group,
 * 3 label, 4 official account, 5 message record, 6 no result.
 */
public interface IContactSearchResultListItem {
    /**
     * These are the adapter's view types and must stay distinct. A view holder creator switches on
     * them, for example on TYPE_EMPTY.
     */
    int TYPE_COLLEAGUE = 0;
    int TYPE_FOLLOWING = 1;
    int TYPE_GROUP = 2;
    int TYPE_LABEL = 3;
    int TYPE_ACCOUNT = 4;
    int TYPE_MSG_RECORD = 5;
    int TYPE_EMPTY = 6;

    int getViewType();

    /**
     * The search context supplies the keyword that rows highlight.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext);
}

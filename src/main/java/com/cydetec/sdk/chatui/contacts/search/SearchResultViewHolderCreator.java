package com.cydetec.sdk.chatui.contacts.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;

/**
 * The row views of the contacts searches: a heading, the no-result row, and one row shape for
 * people, groups, accounts and message records.
 */
class SearchResultViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case IContactSearchResultListItem.TYPE_LABEL:
                // The view types come from each item's getViewType.
                return LabelListItem.onCreateViewHolder(parent);
            case IContactSearchResultListItem.TYPE_EMPTY:
                return EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_search_result_empty_item);
            // Every other view type shares one row shape, so a new item type needs a case here
            // only if it needs its own layout.
            default:
                return SearchResultViewHolder.create(parent);
        }
    }
}

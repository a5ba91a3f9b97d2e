/*
 * The row shown when there is nothing to list; the caller chooses its layout, and nothing in it is
 * bound.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

/**
 * The row shown when a search found nothing.
 */
public class EmptyResultListItem implements IContactSearchResultListItem {
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        // The empty braces make an anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public int getViewType() {
        return TYPE_EMPTY;
    }

    /**
     * Nothing to bind: the inflated layout is static.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
    }
}

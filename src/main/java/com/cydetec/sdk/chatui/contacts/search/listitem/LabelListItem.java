/*
 * A heading row naming one kind of result, with an optional "more" control. With a listener the
 * control is shown and wired to it; with null, as CreateGroupSearchResultLabelListItem passes, the
 * control is hidden.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;

/**
 * The heading of one kind of result; with a click listener it offers "more" (the kind's own
 * search).
 */
public class LabelListItem implements IContactSearchResultListItem {
    private final String mLabel;
    private final View.OnClickListener mMoreListener;

    public LabelListItem(String label, View.OnClickListener moreListener) {
        mLabel = label;
        mMoreListener = moreListener;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; the label views are
        // looked up by id on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_search_result_label_item, parent, false)) {
        };
    }

    @Override
    public int getViewType() {
        return TYPE_LABEL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        ((TextView) holder.itemView.findViewById(R.id.chatui_search_result_label)).setText(mLabel);
        View more = holder.itemView.findViewById(R.id.chatui_search_result_label_more);
        more.setVisibility(mMoreListener == null ? View.GONE : View.VISIBLE);
        // Set even when null, so a recycled heading never keeps another heading's "more" action.
        more.setOnClickListener(mMoreListener);
    }

    public String getLabel() {
        return mLabel;
    }
}

/*
 * Holds the items for a FullListView and builds one row view per item. setData copies the list
 * and, when attached, makes the view rebuild every row.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The rows of a FullListView: one view per item, all built whenever the data is set. */
public abstract class FullListAdapter<T> {
    protected final Context mContext;
    protected final LayoutInflater mInflate;
    /** The rows' items. */
    protected List<T> mInfos = new ArrayList<>();
    private FullListView mListView;

    public FullListAdapter(Context context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    public abstract View getView(ViewGroup parent, int position, T item);

    public void setData(List<T> data) {
        // Copies the given list so later changes to the caller's list do not reach the rows; null
        // becomes an empty list.
        mInfos = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        // Before the adapter is attached, the data is only stored and shows once setAdapter runs.
        if (mListView != null) mListView.refresh();
    }

    public int getCount() {
        return mInfos.size();
    }

    public T getItem(int position) {
        return mInfos.get(position);
    }

    /**
     * Set by FullListView.setAdapter, and cleared to null when that view switches to another
     * adapter.
     */
    void attach(FullListView listView) {
        mListView = listView;
    }
}

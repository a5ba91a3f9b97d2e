package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The rows of a FullListView: one view per item, all built whenever the data is set. */
public abstract class FullListAdapter<T> {
    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();
    private FullListView mListView;

    public FullListAdapter(Context context) {
        mContext = context;
    }

    public abstract View getView(ViewGroup parent, int position, T item);

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        if (mListView != null) mListView.refresh();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    void attach(FullListView listView) {
        mListView = listView;
    }
}

package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A vertical list that shows all its rows at full height (inside a message bubble, which scrolls with the chat). */
public class FullListView extends LinearLayout {
    private FullListAdapter<?> mAdapter;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(FullListAdapter<?> adapter) {
        // Detaches the old adapter so its later setData no longer rebuilds this view.
        if (mAdapter != null) mAdapter.attach(null);
        mAdapter = adapter;
        if (adapter != null) adapter.attach(this);
        refresh();
    }

    void refresh() {
        // Every refresh drops and rebuilds all rows, so the cost grows with the item count.
        removeAllViews();
        if (mAdapter != null) addRows(mAdapter);
    }

    private <T> void addRows(FullListAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}

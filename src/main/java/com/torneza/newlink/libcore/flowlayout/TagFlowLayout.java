/*
 * Fills the flow layout with one view per adapter item and rebuilds them all from scratch on every
 * change the adapter reports. setAdapter registers this layout as the listener and builds the
 * first set of views at once.
 */
package com.torneza.newlink.libcore.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.torneza.newlink.libcore.flowlayout.adapter.TagAdapter;

/**
 * A FlowLayout whose tags come from a TagAdapter and are rebuilt whenever it reports a change.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter<?> mAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    @Override
    public void onChanged() {
        removeAllViews();
        addTags(mAdapter);
    }

    /**
     * The generic helper binds the wildcard to T, so getItem's result can be passed to getView.
     */
    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}

package com.cydetec.common.ui.view.fulllist;

import android.view.View;
import android.view.ViewGroup;

/** Adapter of a FullListView, which lays out every item at once. */
public interface FullAdapter {

    /** Told when the adapter's data changed, so the list rebuilds its rows. */
    interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Rows are not scrolled in and out, so one row is created for every position.
     */
    int getCount();

    View getView(int position, View recycleView, ViewGroup parentView);

    void setOnDataChangedListener(OnDataChangedListener listener);
}

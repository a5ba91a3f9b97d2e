package com.cydetec.common.ui.gallery.fragment;

import android.view.View;

/** A click on an item of an album list. */
public interface OnItemClickListener<T> {
    /**
     * view is the view of the item that was clicked.
     */
    void onItemClick(int position, T item, View view);
}

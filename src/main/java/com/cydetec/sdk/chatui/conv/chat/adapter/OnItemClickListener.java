package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

/** A click on an adapter's item, with its position and data. */
public interface OnItemClickListener<T> {
    /**
     * position and item describe the same entry; v is the view that was clicked.
     */
    void onItemClick(int position, T item, View v);
}

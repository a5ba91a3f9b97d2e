package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

/** A click on a view holder's item view, with the holder's adapter position. */
public interface OnViewHolderItemClickListener {
    /**
     * v is the clicked item view; position is its place in the adapter.
     */
    void onItemClick(View v, int position);
}

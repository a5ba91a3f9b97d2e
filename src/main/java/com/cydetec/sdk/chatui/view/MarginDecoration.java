package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** An even gap (2dp) around each item of a grid or list. */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int mMargin;

    public MarginDecoration(Context context) {
        // 2dp in pixels, rounded: density 3.0 gives 6px. Neighbours each add theirs, so the gap
        // between items is 4dp and 2dp at the edges.
        mMargin = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}

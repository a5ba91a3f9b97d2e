package com.cyrivia.support.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that keeps a footer view and hands it to whichever AbsRecyclerViewAdapter it
 * shows, before or after the adapter is set.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Kept so an adapter set later still receives the footer.
     */
    private View mFooterView;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFooterView(View footer) {
        mFooterView = footer;
        // Adapters of other types never show the footer.
        if (getAdapter() instanceof AbsRecyclerViewAdapter) {
            ((AbsRecyclerViewAdapter<?>) getAdapter()).setFooterView(footer);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // A null footer is not passed on, so the new adapter keeps its own footer setting.
        if (mFooterView != null && adapter instanceof AbsRecyclerViewAdapter) {
            ((AbsRecyclerViewAdapter<?>) adapter).setFooterView(mFooterView);
        }
    }
}

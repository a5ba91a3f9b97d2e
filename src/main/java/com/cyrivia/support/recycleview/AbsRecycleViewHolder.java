package com.cyrivia.support.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;

/**
 * A row of an AbsRecyclerViewAdapter. The adapter builds it from its class through the constructor
 * that takes the row view, inflated from requestLayoutId().
 */
public abstract class AbsRecycleViewHolder<T> extends RecyclerView.ViewHolder implements IBindInjectLayout1 {
    /**
     * The adapter sets this right after construction, so it is still null inside the constructor.
     */
    AbsRecyclerViewAdapter<T> mAdapter;

    /**
     * Holders are created reflectively from a View, so this public signature must stay.
     */
    public AbsRecycleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public abstract int requestLayoutId();

    /**
     * position is the item's index in the adapter's list.
     */
    public abstract void bindView(T item, int position, Context context);

    public AbsRecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}

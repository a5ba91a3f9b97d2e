/*
 * Adapter whose view-holder classes are registered at runtime instead of being declared in a
 * subclass. Registered classes go into an internal list, which onBindVHLayoutId copies into the
 * list the base adapter passes in. requestViewType chooses a holder class for each item: it uses a
 * ViewTypeCall when one was given along with several holders, and otherwise defers to the base
 * adapter. At least one register call must come before requestViewType, or that method throws.
 */
package com.cyrivia.support.recycleview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecyclerViewAdapter<T> extends AbsRecyclerViewAdapter<T> {

    public interface ViewTypeCall<T> {
        Class<? extends AbsRecycleViewHolder<T>> onRequestViewType(int pos, T item);
    }

    /**
     * Only the varargs register sets this; a later call replaces it, even with null.
     */
    private ViewTypeCall<T> viewTypeCall;

    private List<Class<? extends AbsRecycleViewHolder<T>>> viewHolders
            = new ArrayList<>();


    public RecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public final void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<T>>> viewHolders) {
        // The parameter shadows the field; registered classes are appended after anything already
        // in the passed list.
        viewHolders.addAll(this.viewHolders);
    }

    @Override
    public final Class<? extends AbsRecycleViewHolder<T>> requestViewType(int pos, T item) {
        if (viewHolders.isEmpty()) {
            throw new IllegalArgumentException("u must call #register");
        } else {
            // With more than one holder, the type comes from viewTypeCall, which only the varargs
            // register sets; without it the first holder is used, as in the base adapter.
            if (viewHolders.size() == 1 || viewTypeCall == null) {
                return super.requestViewType(pos, item);
            } else {
                return viewTypeCall.onRequestViewType(pos, item);
            }
        }
    }

    public RecyclerViewAdapter<T> register(
            Class<? extends AbsRecycleViewHolder<T>> viewHolder) {
        // Registration order is kept and duplicates are not filtered.
        viewHolders.add(viewHolder);
        return this;
    }

    public RecyclerViewAdapter<T> register(ViewTypeCall<T> viewTypeCall,
                                           Class<? extends AbsRecycleViewHolder<T>>... viewHolders) {
        // These are appended to earlier registrations rather than replacing them.
        Collections.addAll(this.viewHolders, viewHolders);

        this.viewTypeCall = viewTypeCall;
        return this;
    }
}

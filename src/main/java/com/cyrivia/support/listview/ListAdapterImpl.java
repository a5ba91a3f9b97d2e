package com.cyrivia.support.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivia.support.internal.ReflectUtils;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of an AbsListAdapter: one holder per row view, of the class registered for the
 * row's view type, created by reflection and kept in the view's tag.
 */
class ListAdapterImpl<T> {
    private final Context mContext;
    private final AbsListAdapter<T> mAdapter;
    private List<Class<? extends AbsViewHolder<T>>> mViewBundles;

    ListAdapterImpl(Context context, AbsListAdapter<T> adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    /**
     * The list is filled once, by the adapter, on first use. A view type is an index into it: type
     * 0 is the first class registered.
     */
    List<Class<? extends AbsViewHolder<T>>> getViewBundles() {
        if (mViewBundles == null) {
            mViewBundles = new ArrayList<>();
            mAdapter.onBindViewHolder(mViewBundles);
        }
        return mViewBundles;
    }

    @SuppressWarnings("unchecked")
    View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder<T> holder;
        // A recycled view whose tag is not a holder is built again instead of being reused.
        if (convertView == null || !(convertView.getTag() instanceof AbsViewHolder)) {
            // getItemViewType must return 0 to size - 1, or get throws.
            Class<? extends AbsViewHolder<T>> type = getViewBundles().get(mAdapter.getItemViewType(position));
            // The holder class needs a constructor with no parameters, or ReflectUtils throws.
            holder = ReflectUtils.reflect(type).newInstance().get();
            holder.setContext(mContext);
            holder.onBindAdapter(mAdapter);
            // This gives either a ready View or a layout resource id.
            Object layout = ViewLayoutUtils.bindLayoutFor(holder);
            convertView = layout instanceof View ? (View) layout
                    : LayoutInflater.from(mContext).inflate((Integer) layout, parent, false);
            convertView.setTag(holder);
            // the holder's views, as its generated <holder>_ViewBinding (ButterKnife) finds them in the row
            ButterKnife.bind(holder, convertView);
            // Called after binding, so the holder's bound fields are already set.
            holder.onBindView(convertView);
        } else {
            holder = (AbsViewHolder<T>) convertView.getTag();
        }
        // This runs for every position, on new and reused rows alike.
        holder.bindView(mAdapter.getItem(position), position, mContext);
        return convertView;
    }
}

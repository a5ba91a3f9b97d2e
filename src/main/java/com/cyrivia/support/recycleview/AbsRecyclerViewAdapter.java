/*
 * Adapts a list of items to RecyclerView rows whose holder classes the subclass registers once,
 * lazily, in onBindVHLayoutId. getItemViewType maps each item to the index of its holder class in
 * that registration list. onCreateViewHolder turns the index back into a class, learns its layout
 * id from a probe instance (cached per class), inflates the row, builds the holder reflectively
 * with the row view, binds its views with ButterKnife and links it back to this adapter. The item
 * list is owned here and changed through the IModelManager methods, which notify the RecyclerView;
 * a footer, when set, takes one extra position after the last item.
 */
package com.cyrivia.support.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivia.support.interfaces.IModelManager;
import com.cyrivia.support.internal.ReflectUtils;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows are holder classes: subclasses register them in onBindVHLayoutId, and
 * requestViewType picks one per item (the first by default). An optional footer view (the
 * load-more footer) follows the items.
 */
public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IModelManager<T> {
    /**
     * Largest int, so it never equals a holder index, which starts at 0 and stays below the number
     * of registered classes.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;
    private final Context mContext;
    private final List<T> mList = new ArrayList<>();
    /**
     * Layout id per holder class, filled on the first row of each class so the probe instance is
     * built only once per class.
     */
    private final Map<Class<?>, Integer> mLayoutIds = new HashMap<>();
    /**
     * Null until viewHolders() first runs; the index of a class in this list is its view type.
     */
    private List<Class<? extends AbsRecycleViewHolder<T>>> mViewHolders;
    private OnItemClickListener<T> mOnItemClickListener;
    private View mFooterView;

    public interface OnItemClickListener<T> {
        void onItemClick(T bean, View view, int position);
    }

    public AbsRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<T>>> viewHolders);

    /**
     * Must return one of the registered classes, since getItemViewType uses its index in the
     * registration list and an unregistered class gives -1.
     */
    public Class<? extends AbsRecycleViewHolder<T>> requestViewType(int pos, T item) {
        return viewHolders().get(0);
    }

    /**
     * Builds the registration list on first use, so onBindVHLayoutId runs after the subclass's
     * fields are set, which a call from this constructor would not see.
     */
    private List<Class<? extends AbsRecycleViewHolder<T>>> viewHolders() {
        if (mViewHolders == null) {
            mViewHolders = new ArrayList<>();
            onBindVHLayoutId(mViewHolders);
        }
        return mViewHolders;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Shows the view after the last item; null removes it.
     */
    public void setFooterView(View footer) {
        mFooterView = footer;
        // A full refresh, since adding or removing the footer changes the count by one and a
        // replaced footer needs a new footer row.
        notifyDataSetChanged();
    }

    @Override
    public void initList(List<T> modelList) {
        // Replaces the contents; a null list just empties it.
        mList.clear();
        if (modelList != null) {
            mList.addAll(modelList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addList(List<T> modelList) {
        // Null or empty input changes nothing and sends no notification.
        if (modelList == null || modelList.isEmpty()) {
            return;
        }
        // New items go after the old last index, so only that range is announced; e.g. 20 items
        // plus 5 gives an insert at 20 of 5.
        int start = mList.size();
        mList.addAll(modelList);
        notifyItemRangeInserted(start, modelList.size());
    }

    @Override
    public List<T> getList() {
        // Returns the live backing list; changes made through it send no notification to the
        // RecyclerView.
        return mList;
    }

    @Override
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // e.g. 20 items with a footer give 21, and the footer is always the last position.
        return mList.size() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from mList.size() on can only be the footer row.
        if (position >= mList.size()) {
            return TYPE_FOOTER;
        }
        return viewHolders().indexOf(requestViewType(position, mList.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, and a footer from an earlier holder may still sit
            // in one, so it is detached before it is wrapped again.
            if (mFooterView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        // viewType here is the index into the registration list that getItemViewType produced.
        Class<? extends AbsRecycleViewHolder<T>> type = viewHolders().get(viewType);
        Integer layoutId = mLayoutIds.get(type);
        if (layoutId == null) {
            // The layout is named by an instance, so the first one is made on a bare view.
            AbsRecycleViewHolder<T> probe = ReflectUtils.reflect(type).newInstance(new View(parent.getContext())).get();
            // bindLayoutFor reads the id from the probe; the probe is then dropped and only the id
            // is kept.
            layoutId = ViewLayoutUtils.bindLayoutFor(probe);
            mLayoutIds.put(type, layoutId);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The real holder is made with the inflated row, so its itemView is that row.
        AbsRecycleViewHolder<T> holder = ReflectUtils.reflect(type).newInstance(itemView).get();
        // the holder's views, as its generated <holder>_ViewBinding (ButterKnife) finds them in the row
        ButterKnife.bind(holder, itemView);
        // Lets the holder reach this adapter through getAdapter().
        holder.mAdapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The footer holder is a plain ViewHolder with nothing to bind, and its position has no
        // item in mList.
        if (!(viewHolder instanceof AbsRecycleViewHolder)) {
            return;
        }
        final T item = mList.get(position);
        ((AbsRecycleViewHolder<T>) viewHolder).bindView(item, position, mContext);
        // The listener is read when a row is bound, so rows bound before setOnItemClickListener
        // get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(item, v, position);
                }
            });
        }
    }
}

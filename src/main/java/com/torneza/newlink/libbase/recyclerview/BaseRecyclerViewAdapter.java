/*
 * Holds the items of a RecyclerView list and routes its callbacks to two subclass hooks:
 * onCreateHolder builds each holder and convert fills it with the item at that position. Row
 * clicks are wired when a holder is created. A click reports the current item by its data index,
 * which comes from getRealPosition; subclasses can override that method to map adapter positions.
 */
package com.torneza.newlink.libbase.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses create holders in onCreateHolder and
 * fill them in convert. Tapping a row reports its item to the OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The list shown. setData puts the caller's own list here, so later changes to that list show
     * up once the adapter is notified.
     */
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerViewAdapter adapter, View view, T bean, int position);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void convert(VH holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public View getItemView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final VH holder = createViewHolderByViewType(parent, viewType);
        // The click handler is fixed when the holder is built, so holders made before
        // setOnItemClickListener was called get no click handling.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row moved since it was bound still
                    // reports its current item; NO_POSITION (-1) fails the range check and the
                    // click is dropped.
                    int position = getRealPosition(holder.getAdapterPosition());
                    if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, v, mData.get(position), position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The data index of an adapter position.
     */
    public int getRealPosition(int position) {
        // The identity here. Subclasses may override it, and the click handler and the drag code
        // both rely on it.
        return position;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so convert can receive a null
        // item.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Null becomes an empty list, so getItemCount and the add methods never meet null.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Throws when no RecyclerView is set. onAttachedToRecyclerView sets it as well as
     * bindRecyclerView does.
     */
    protected void checkNotNull() {
        if (mRecyclerView == null) {
            throw new IllegalStateException("bind a RecyclerView to this adapter first");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }
}

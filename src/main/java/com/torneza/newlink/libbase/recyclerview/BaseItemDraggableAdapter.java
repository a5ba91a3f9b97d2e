/*
 * Keeps the data list in step with rows dragged by ItemTouchHelper through ItemDragCallback, and
 * reports the drag to an OnItemDragListener. The callback calls onItemDragStart, then
 * onItemDragMoving for each step, then onItemDragEnd. Positions handed to the listener go through
 * getRealPosition.
 */
package com.torneza.newlink.libbase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

/**
 * A BaseListAdapter whose rows can be reordered by dragging; the data list follows each move and
 * the OnItemDragListener hears start, every move and the end.
 */
public abstract class BaseItemDraggableAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public interface OnItemDragListener {
        void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

        void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

        void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
    }

    /**
     * Only stores the helper, which is attached in bindToRecyclerView, so this must be called
     * before that for dragging to work.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    /**
     * Shows the adapter in the RecyclerView and, once dragging is enabled, lets its rows be dragged.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, getRealPosition(viewHolder.getAdapterPosition()));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getRealPosition(source.getAdapterPosition());
        int to = getRealPosition(target.getAdapterPosition());
        // Positions outside the data, such as NO_POSITION (-1) for a holder being removed, end the
        // step without changing anything or telling the listener.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // Adjacent swaps move one item and shift the rest by one: dragging from 1 to 3 in
        // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // Adapter positions, not data indexes, are passed here, since those are what RecyclerView
        // counts in.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getRealPosition(viewHolder.getAdapterPosition()));
        }
    }
}

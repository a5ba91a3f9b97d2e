package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListEmptyViewListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListViewType;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list's rows: a loading row until the first fetch, then the conversations (or
 * one empty row); containSearch: the host shows its own search above the list. It remembers the row last clicked (kept highlighted) and where the jump to the
 * next unread conversation stands.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mPluginContext;
    private final Activity mActivity;
    private final SearchContext mSearchContext = new SearchContext();
    private final List<IConvListItem> mDataList = new ArrayList<>();
    private boolean mLoading;
    private boolean mEmpty;
    private int mCurrentClickedPosition = RecyclerView.NO_POSITION;
    private int mCurFastUnreadConvPosition = -1;

    public ConversationListAdapter(Context pluginContext, Activity activity, boolean containSearch) {
        mPluginContext = pluginContext;
        mActivity = activity;
    }

    public void showLoading() {
        mLoading = true;
        mEmpty = false;
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void showEmpty() {
        mLoading = false;
        mEmpty = true;
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setDataList(List<IConvListItem> dataList) {
        mLoading = false;
        mEmpty = false;
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /** No conversations shown (loading, or the empty row). */
    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public List<IConvListItem> getDataList() {
        return mDataList;
    }

    public int getCurrentClickedPosition() {
        return mCurrentClickedPosition;
    }

    public void setCurrentClickedPosition(int position) {
        mCurrentClickedPosition = position;
    }

    public int getCurFastUnreadConvPosition() {
        return mCurFastUnreadConvPosition;
    }

    public void resetFastUnreadConvPosition() {
        mCurFastUnreadConvPosition = -1;
    }

    /**
     * Moves to the next row with unread messages after the current one, from the top again past
     * the last; false when no row has any.
     */
    public boolean notifyPositionEvent() {
        int size = mDataList.size();
        for (int step = 1; step <= size; step++) {
            int position = (mCurFastUnreadConvPosition + step) % size;
            if (position >= 0 && mDataList.get(position).hasUnReadMsg()) {
                mCurFastUnreadConvPosition = position;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (mLoading) {
            return ConvListViewType.LAODING_VIEW;
        }
        if (mEmpty) {
            return ConvListViewType.EMPTY_VIEW;
        }
        return mDataList.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return mLoading || mEmpty ? 1 : mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ConvListViewType.EMPTY_VIEW:
                return ConvListEmptyViewListItem.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
            case ConvListViewType.LAODING_VIEW:
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                frame.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new RecyclerView.ViewHolder(frame) {
                };
            default:
                return ConvListConvBaseItem.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!mLoading && !mEmpty) {
            mDataList.get(position).onBindViewHolder(mActivity, mPluginContext, holder, position, mSearchContext);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (!mLoading && !mEmpty && position >= 0 && position < mDataList.size()) {
            mDataList.get(position).onViewRecycled(holder);
        }
    }
}

/*
 * A generic BaseAdapter base that keeps a list of items and leaves row views to subclasses through
 * getView. The list may be null, and every read and mutation checks isEmpty first. Here isEmpty
 * means only that the list reference is null, so an empty list still counts as non-empty.
 * Replacing the list with setDatas notifies observers, while add, addAll and clear change it in
 * place without notifying.
 */
package com.cydetec.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<D> mInfos;
    private final Object mLock = new Object();

    public BaseListAdapter(Context context) {
        mInfos = new ArrayList<D>();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : mInfos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public D getItem(int position) {
        if (isEmpty()) {
            return null;
        } else {
            return mInfos.get(position);
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through;
     * passing null makes the adapter report zero items.
     */
    public void setDatas(List<D> infos) {
        mInfos = infos;
        notifyDataSetChanged();
    }

    public List<D> getDatas() {
        return mInfos;
    }

    @Override
    public boolean isEmpty() {
        if (mInfos == null) {
            return true;
        }
        return false;
    }

    /**
     * Items are dropped silently when no list is set; the lock guards only this adapter's own
     * mutations.
     */
    public void add(D info) {
        synchronized (mLock) {
            if (isEmpty()) {
                return;
            }
            mInfos.add(info);
        }
    }

    public void addAll(List<D> infos) {
        synchronized (mLock) {
            if (isEmpty()) {
                return;
            }
            if (infos != null) {
                mInfos.addAll(infos);
            }
        }
    }

    public void clear() {
        if (isEmpty()) {
            return;
        }
        synchronized (mLock) {
            mInfos.clear();
        }
    }

    /**
     * Hides the view only on the last row, e.g. with 5 items position 4 is GONE and positions 0 to
     * 3 are VISIBLE.
     */
    public void hideLastPositionView(int position, View view) {
        view.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public void lastPositionDividerFull(int position, View view, int dp) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 0.6f));
        if (position == getCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(dp, 0, 0, 0);
        }
        view.setLayoutParams(layoutParams);
    }
}

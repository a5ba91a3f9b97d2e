/*
 * Holds a list of items and builds one view per item through the abstract getView(parent,
 * position, data), with no view recycling. setData stores the list and notifies the one registered
 * listener, which in FullListView rebuilds all children. getCount and getItem read the same list
 * and treat a null list as empty. Each method first offers its call to PatchProxy and returns its
 * result when the call is reported as supported.
 */
package com.cydetec.common.ui.view.fulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class FullListAdapter<D> implements FullAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    protected LayoutInflater mInflate;
    protected List<D> mInfos;
    private OnDataChangedListener mOnDataChangedListener;

    public FullListAdapter(Context context) {
        this.mContext = context;
        mInflate = LayoutInflater.from(mContext);
    }

    /**
     * Subclasses create a fresh view for the data at position; no recycled view is offered.
     */
    public abstract View getView(ViewGroup parentView, int position, D data);

    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;
    }

    /**
     * Only forwards to the listener; with none set, the call does nothing.
     */
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7295, new Class[0], Void.TYPE).isSupported)
            return;
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataChanged();
        }
    }

    /**
     * Keeps the caller's list object itself, so later edits to it are seen only after another
     * notifyDataSetChanged.
     */
    public void setData(List<D> infos) {
        if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 7296, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        mInfos = infos;
        notifyDataSetChanged();
    }

    public List<D> getData() {
        return mInfos;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7297, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return ((Integer) result.result).intValue();
        return mInfos != null ? mInfos.size() : 0;
    }

    public D getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7298, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported)
            return (D) result.result;
        // With a list set, an out-of-range position throws from List.get; with no list, null is
        // returned for any position.
        return mInfos == null ? null : mInfos.get(position);
    }

    @Override
    public View getView(int position, View recycleView, ViewGroup parentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), recycleView, parentView}, this, changeQuickRedirect, false, 7299, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported)
            return (View) result.result;
        // recycleView is ignored, so every call builds a new view.
        return getView(parentView, position, getItem(position));
    }
}

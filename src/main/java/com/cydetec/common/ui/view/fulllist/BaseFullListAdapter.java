/*
 * Adds a single data-change listener to BaseListAdapter, so a FullListView bound to it rebuilds
 * its children whenever notifyDataSetChanged runs.
 */
package com.cydetec.common.ui.view.fulllist;

import android.content.Context;

import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseFullListAdapter<D> extends BaseListAdapter<D> implements FullAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private OnDataChangedListener mOnDataChangedListener;

    public BaseFullListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7294, new Class[0], Void.TYPE).isSupported)
            return;
        // The superclass is notified first, then the listener; a later setOnDataChangedListener
        // call replaces the earlier listener.
        super.notifyDataSetChanged();
        if(mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataChanged();
        }
    }
}

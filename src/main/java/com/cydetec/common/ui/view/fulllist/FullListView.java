/*
 * A LinearLayout that lays out every item of a FullAdapter at once instead of scrolling and
 * recycling. setAdapter registers the view as the adapter's data-change listener. Each
 * onDataChanged then drops all children and adds one new view per item, attaching a position-bound
 * click handler when an item listener is set.
 */
package com.cydetec.common.ui.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullListView extends LinearLayout implements FullAdapter.OnDataChangedListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FullAdapter mAdapter;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * adapter must be non-null. No children are built here; the items appear only after the
     * adapter next reports a change, for example through setData.
     */
    public void setAdapter(FullAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 7300, new Class[]{FullAdapter.class}, Void.TYPE).isSupported)
            return;
        mAdapter = adapter;

        adapter.setOnDataChangedListener(this);
    }

    /**
     * Click handlers are attached only during a rebuild, so a listener first set after the items
     * exist takes effect on the next onDataChanged. A listener that replaces an earlier one is
     * picked up at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clickItem(View v, int position);
    }

    @Override
    public void onDataChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], Void.TYPE).isSupported)
            return;
        removeAllViews();

        // getCount is re-read on each pass; with 3 items this adds views 0, 1 and 2 in order, so
        // each child's index equals its item position.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View convertView = null;
            View itemView = mAdapter.getView(i, convertView, this);
            if (mOnItemClickListener != null) {
                MyOnClickListener clickItem = new MyOnClickListener(i);
                itemView.setOnClickListener(clickItem);
            }
            addView(itemView);
        }
    }

    /**
     * Captures the item position when built and reads the outer listener at click time, so a
     * listener later set to null makes clicks do nothing.
     */
    private class MyOnClickListener implements OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        protected int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is consumed before any other
            // handling.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                return;
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7302, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.clickItem(v, position);
            }
        }
    }
}

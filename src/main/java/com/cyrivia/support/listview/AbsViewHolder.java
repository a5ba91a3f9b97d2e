/*
 * Base for list rows. Its layout comes from requestLayoutId, or, through IBindInjectLayout2, from
 * requestInjectView, which returns null by default. Package-private hooks attach the owning
 * adapter and the inflated view. The view hook then calls onViewCreated, and subclasses fill each
 * row in bindView.
 */
package com.cyrivia.support.listview;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout2;

/**
 * 视图的奥妙所在
 */

public abstract class  AbsViewHolder<T>  implements IBindInjectLayout2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected AbsListAdapter<T>  mAdapter;
    protected View mView;


    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public AbsListAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * Package-private, so only code in this package can attach the owning adapter.
     */
    void onBindAdapter(AbsListAdapter<T>  adapter) {
        mAdapter = adapter;
    }

    void onBindView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15967, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is stored before the hook runs, so onViewCreated overrides can already use
        // mView.
        mView = view;
        onViewCreated(mView);
    }

    public abstract void bindView(T item, int position, Context context);
    public void onViewCreated(View view){}

    @Override
    public abstract int requestLayoutId();

    @Override
    public View requestInjectView() {
        // With this default, a zero requestLayoutId makes ViewLayoutUtils throw.
        return null;
    }
}

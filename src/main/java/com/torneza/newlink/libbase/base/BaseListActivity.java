/*
 * Base list screen that connects a ListPageDelegate to an adapter supplied by a subclass during
 * onCreate. Subclasses supply the layout and the adapter, and may adjust the builder or add setup
 * in init. The remaining methods forward to mDelegate, which is null until onCreate builds it.
 */
package com.torneza.newlink.libbase.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.torneza.newlink.libbase.recyclerview.BaseListPageAdapter;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements ListPageDelegate.RequestCallback {
    private ListPageDelegate<T> mDelegate;
    protected BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;

    public ListPageDelegate<T> getListDelegate() {
        return mDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called first, so the layout exists before the builder, initDelegateBuilder and
        // getAdapter run.
        setContentView();
        ListPageDelegate.Builder<T> builder = new ListPageDelegate.Builder<>(mContext, this);
        initDelegateBuilder(builder);
        mDelegate = builder.build();
        mAdapter = getAdapter();
        mDelegate.adapter(mAdapter);
        // init runs after the adapter is attached, and autoLoading runs last so that any subclass
        // setup is finished before it starts.
        init();
        mDelegate.autoLoading();
    }

    //{@link setContentView}必须实现
    public abstract void setContentView();

    public abstract BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> getAdapter();

    /**
     * Optional hook for adjusting the builder before build; by default it leaves the builder
     * unchanged.
     */
    public void initDelegateBuilder(ListPageDelegate.Builder<T> builder) {
    }

    public void init() {

    }


    @Deprecated
    public void setDatas(List<T> list, int loadPage) {
        mDelegate.setDatas(list, loadPage);
    }

    /**
     * This method and those below it call mDelegate, so using them before onCreate throws a
     * NullPointerException.
     */
    public void setDatas(List<T> list, boolean hasMore) {
        mDelegate.setDatas(list, hasMore);
    }

    public final void refresh() {
        mDelegate.refresh();
    }

    public final void loadingRefresh() {
        mDelegate.loadingRefresh();
    }

    public void error(boolean hasRefresh) {
        mDelegate.error(hasRefresh);
    }

    public final RecyclerView getRecyclerView() {
        return mDelegate.getRecyclerView();
    }

    public final List<T> getItems() {
        return mDelegate.getItems();
    }

    public final int getLoadPage() {
        return mDelegate.getLoadPage();
    }

    public final int getPageSize() {
        return mDelegate.getPageSize();
    }

    public final int getOffset() {
        return mDelegate.getOffset();
    }

}

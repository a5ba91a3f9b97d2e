/*
 * Makes the paged list Activity a single-shot list: pull-to-refresh and load-more are turned off
 * after the base setup, and each fetch reaches subclasses wrapped in a SimplePagerHandler.
 */
package com.torneza.newlink.support.component.page;

import android.view.ViewGroup;

import com.torneza.newlink.support.component.TitleBar;
import com.cyrivia.support.recycleview.handle.PagerHandler;
import com.cyrivia.support.recycleview.handle.SimplePagerHandler;

/**
 * 不支持下拉刷新和上拉加载的RecyclerView列表页Activity
 */
public abstract class BaseSimpleListActivity<T> extends BasePageListActivity<T> {

    @Override
    public void init(ViewGroup content, TitleBar titleBar) {
        super.init(content, titleBar);
        // These calls must follow super.init, which creates the widget and enables both gestures.
        mPullRefreshRecyclerWidget.setRefreshEnable(false);
        mPullRefreshRecyclerWidget.setLoadMoreEnable(false);
    }

    @Override
    public void onFetchList(PagerHandler<T> pagerHandler) {
        // Java overload resolution picks the SimplePagerHandler overload here because the
        // argument's static type matches it exactly.
        onFetchList(new SimplePagerHandler<>(pagerHandler));
    }

    /**
     * 获取列表
     */
    public abstract void onFetchList(SimplePagerHandler<T> simplePagerHandler);
}

/*
 * The load-more row: the view it supplies and the callback for each load state that the adapter
 * reports.
 */
package com.torneza.newlink.libbase.recyclerview.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * The load-more row of a BaseListPageAdapter and how it shows each load state.
 */
public interface ILoadMore {
    View createLoadMoreView(ViewGroup parent);

    void onLoadingMore();

    void onLoadMoreFailed();

    void onLoadMoreEnd();

    void onLoadWait();
}

/*
 * Provides the Fragment form of the paged pull-to-refresh list page. init finds the list widget,
 * installs the adapter from newAdapter with a linear layout manager, and routes pull-down to
 * refreshData and load-more to loadMoreData. Each of those prepares the widget, keeps it as
 * mPagerHandler and hands it to onFetchList, and the widget's data callbacks switch the loading
 * helper between content and empty views. Unlike the Activity form, pinned stubs are looked up in
 * mfLContent, loadMoreData is public and there is no getPagerHandler accessor.
 */
package com.torneza.newlink.support.component.page;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.support.component.BaseTitleFragment;
import com.torneza.newlink.support.component.TitleBar;
import com.cyrivia.support.PiKaChu;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.LoadingHelper;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;
import com.cyrivia.support.recycleview.LinearLayoutManagerEx;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.cyrivia.support.recycleview.handle.PagerHandler;

/**
 * 基于下拉刷新和上拉加载的RecyclerView列表页Fragment
 */
public abstract class BasePageListFragment<T> extends BaseTitleFragment {

    /**
     * Set in init; offset2PageNum, refreshData, loadMoreData and onRequestLoadingHelper all
     * dereference it, so they must not run before init.
     */
    protected PullRefreshRecyclerWidget<T> mPullRefreshRecyclerWidget;
    protected AbsRecyclerViewAdapter<T> mAdapter;
    /**
     * Holds the widget after the first refresh or load-more, since both assign the widget to it
     * before calling onFetchList.
     */
    protected PagerHandler<T> mPagerHandler;
    private ViewGroup mPinnedHeaderView;
    private ViewGroup mPinnedFooterView;

    @Override
    public int requestLayoutId() {
        return R.layout.lib_refresh_and_more_recycler;
    }

    @Override
    public void init(ViewGroup content, TitleBar titleBar) {
        initRefreshView(content);
    }

    @Override
    public void onLoadRetryClick() {
        super.onLoadRetryClick();
        // Forces the full-page loading view even when the widget is past its first entry, where
        // refreshData alone would only show the pull spinner.
        getLoadingHelper().showLoadingView();
        refreshData();
    }

    public void initPageLimit(int per_page) {
        // A call before init throws in debug builds and is silently ignored otherwise.
        if (mPullRefreshRecyclerWidget == null) {
            if (PiKaChu.isDebug()) {
                throw new IllegalArgumentException("u call method #initPageLimit must after init()");
            }
            return;
        }
        mPullRefreshRecyclerWidget.setPageLimit(per_page);
    }

    public int offset2PageNum(int offset) {
        // Integer division turns a zero-based offset into a one-based page, e.g. a limit of 10
        // gives page 1 for offsets 0 to 9 and page 3 for offset 25.
        return offset / mPullRefreshRecyclerWidget.pageLimit() + 1;
    }


    //--------------------------------------------------FrameLoading ↓--------------------------------------------------//

    @Override
    public LoadingHelper onRequestLoadingHelper() {
        // Built from the list widget, so it depends on init having found that widget.
        return LoadingHelper.create(mPullRefreshRecyclerWidget);
    }

    //--------------------------------------------------FrameLoading ↑--------------------------------------------------//

    //--------------------------------------------------Refresh View ↓--------------------------------------------------//

    private void initRefreshView(ViewGroup content) {

        // The layout from requestLayoutId must contain this widget; every setup call below depends
        // on it.
        mPullRefreshRecyclerWidget = content.findViewById(R.id.pull_refresh_view);

        mPullRefreshRecyclerWidget.setAdapter(mAdapter = newAdapter());
        // The layout manager uses the Fragment's getContext, so init has to run while the Fragment
        // is attached.
        mPullRefreshRecyclerWidget.setLayoutManager(new LinearLayoutManagerEx(getContext()));

        // 开启下拉刷新
        mPullRefreshRecyclerWidget.setRefreshEnable(true);
        // 开启上拉加载
        mPullRefreshRecyclerWidget.setLoadMoreEnable(true);

        // 上拉加载 下拉刷新回调
        mPullRefreshRecyclerWidget.setPullLoadMoreListener(new PullRefreshRecyclerWidget.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        // 首次加载/下拉刷新 数据回调
        mPullRefreshRecyclerWidget.setLoadDataListener(new PullRefreshRecyclerWidget.LoadDataListener() {
            @Override
            public void onRefreshWithFirstLoaded() {
                getLoadingHelper().showContentView();
            }

            @Override
            public void onRefreshWithEmptyList() {
                // An empty refresh result shows the empty view; the first load and a non-empty
                // refresh both switch back to content.
                getLoadingHelper().showEmptyView();
            }

            @Override
            public void onRefreshWithValidList() {
                getLoadingHelper().showContentView();
            }
        });
    }

    public void addPinnedHeaderView(View view) {
        if (mPinnedHeaderView == null) {
            // The stub is searched in mfLContent, and the inflated container is cached because a
            // ViewStub can be inflated only once.
            mPinnedHeaderView = (ViewGroup) ((ViewStub) mfLContent.findViewById(R.id.fl_pinned_header)).inflate();
        }
        mPinnedHeaderView.addView(view);
    }

    public void addPinnedHeaderView(View view, FrameLayout.LayoutParams params) {
        if (mPinnedHeaderView == null) {
            mPinnedHeaderView = (ViewGroup) ((ViewStub) mfLContent.findViewById(R.id.fl_pinned_header)).inflate();
        }
        mPinnedHeaderView.addView(view, params);
    }

    public void removePinnedHeaderView() {
        // Clears the children but keeps the inflated container for later adds; nothing happens if
        // no header was ever added.
        if (mPinnedHeaderView != null) {
            mPinnedHeaderView.removeAllViews();
        }
    }

    public void addPinnedFooterView(View view) {
        if (mPinnedFooterView == null) {
            mPinnedFooterView = (ViewGroup) ((ViewStub) mfLContent.findViewById(R.id.fl_pinned_footer)).inflate();
        }
        mPinnedFooterView.addView(view);
    }

    public void addPinnedFooterView(View view, FrameLayout.LayoutParams params) {
        if (mPinnedFooterView == null) {
            mPinnedFooterView = (ViewGroup) ((ViewStub) mfLContent.findViewById(R.id.fl_pinned_footer)).inflate();
        }
        mPinnedFooterView.addView(view, params);
    }

    public void removeFooterView() {
        // Clears the footer's children the same way, leaving the container inflated.
        if (mPinnedFooterView != null) {
            mPinnedFooterView.removeAllViews();
        }
    }

    /**
     * refreshData
     */
    public void refreshData() {
        // The widget is prepared for a refresh before the handler is published and the fetch
        // starts.
        mPullRefreshRecyclerWidget.readyToRefresh();
        mPagerHandler = mPullRefreshRecyclerWidget;
        // isFirstComeInRefresh chooses between the full-page loading view and the pull spinner as
        // the progress indicator.
        if (mPullRefreshRecyclerWidget.isFirstComeInRefresh) { // 首次进入
            getLoadingHelper().showLoadingView();
        } else { // 下拉刷新
            mPullRefreshRecyclerWidget.setRefreshing(true);
        }
        // The widget is passed as the PagerHandler, so the subclass reports results directly to
        // the view that displays them.
        onFetchList(mPagerHandler);
    }

    public void loadMoreData() {
        // No indicator is changed for load-more; only the widget is prepared before onFetchList is
        // called.
        mPullRefreshRecyclerWidget.readyToLoadMore();
        mPagerHandler = mPullRefreshRecyclerWidget;
        onFetchList(mPagerHandler);
    }
    //--------------------------------------------------Refresh View ↑--------------------------------------------------//


    /**
     * new recycle adapter
     *
     * @return AbsRecycleAdapter
     */
    public abstract AbsRecyclerViewAdapter<T> newAdapter();

    /**
     * 获取列表
     */
    public abstract void onFetchList(PagerHandler<T> pagerHandler);
}

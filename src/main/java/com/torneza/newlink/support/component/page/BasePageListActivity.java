/*
 * Provides an abstract Activity that shows a paged list in a pull-to-refresh RecyclerView widget
 * and hands each page request to the subclass. init sets up the widget with the adapter from
 * newAdapter, a linear layout manager and listeners, so pulling down runs refreshData and loading
 * more runs loadMoreData. Both prepare the widget for that kind of request, store it as
 * mPagerHandler and pass it to onFetchList. The widget's data callbacks then switch the loading
 * helper between content and empty views, and pinned header and footer containers are inflated
 * from view stubs on first use.
 */
package com.torneza.newlink.support.component.page;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cyrivia.support.PiKaChu;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.LoadingHelper;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;
import com.cyrivia.support.recycleview.LinearLayoutManagerEx;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.cyrivia.support.recycleview.handle.PagerHandler;

/**
 * 基于下拉刷新和上拉加载的RecyclerView列表页Activity
 */
public abstract class BasePageListActivity<T> extends BaseTitleActivity {

    /**
     * Found in init; offset2PageNum, refreshData and loadMoreData dereference it without a null
     * check, so they need init to have run first.
     */
    protected PullRefreshRecyclerWidget<T> mPullRefreshRecyclerWidget;
    protected AbsRecyclerViewAdapter<T> mAdapter;
    /**
     * Null until the first refreshData or loadMoreData, which point it at the widget itself;
     * getPagerHandler relies on that.
     */
    protected PagerHandler<T> mPagerHandler;
    /**
     * Stays null until the first addPinnedHeaderView call inflates the header stub; the footer
     * field works the same way with its own stub.
     */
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

    public void initPageLimit(int per_page) {
        // In debug builds a call before init throws so the ordering error shows up at once; in
        // other builds the call is silently ignored.
        if (mPullRefreshRecyclerWidget == null) {
            if (PiKaChu.isDebug()) {
                throw new IllegalArgumentException("u call method #initPageLimit must after init()");
            }
            return;
        }
        mPullRefreshRecyclerWidget.setPageLimit(per_page);
    }

    /**
     * offset 2 page num
     */
    public int offset2PageNum(int offset) {
        // Maps a zero-based item offset to a one-based page number by integer division, e.g. with
        // a page limit of 20, offsets 0 and 19 give page 1 and offset 20 gives page 2.
        return offset / mPullRefreshRecyclerWidget.pageLimit() + 1;
    }

    public void addPinnedHeaderView(View view) {
        if (mPinnedHeaderView == null) {
            // The inflated container is cached because a ViewStub leaves the hierarchy once
            // inflated, so a second lookup and inflate would fail.
            mPinnedHeaderView = (ViewGroup) ((ViewStub) findViewById(R.id.fl_pinned_header)).inflate();
        }
        mPinnedHeaderView.addView(view);
    }

    public void addPinnedHeaderView(View view, FrameLayout.LayoutParams params) {
        if (mPinnedHeaderView == null) {
            mPinnedHeaderView = (ViewGroup) ((ViewStub) findViewById(R.id.fl_pinned_header)).inflate();
        }
        mPinnedHeaderView.addView(view, params);
    }

    public void removePinnedHeaderView() {
        // Only empties the container; it stays inflated so a later add reuses it, and before any
        // add this does nothing.
        if (mPinnedHeaderView != null) {
            mPinnedHeaderView.removeAllViews();
        }
    }

    public void addPinnedFooterView(View view) {
        if (mPinnedFooterView == null) {
            mPinnedFooterView = (ViewGroup) ((ViewStub) findViewById(R.id.fl_pinned_footer)).inflate();
        }
        mPinnedFooterView.addView(view);
    }

    public void addPinnedFooterView(View view, FrameLayout.LayoutParams params) {
        if (mPinnedFooterView == null) {
            mPinnedFooterView = (ViewGroup) ((ViewStub) findViewById(R.id.fl_pinned_footer)).inflate();
        }
        mPinnedFooterView.addView(view, params);
    }

    public void removeFooterView() {
        // Same contract as removePinnedHeaderView, applied to the footer container.
        if (mPinnedFooterView != null) {
            mPinnedFooterView.removeAllViews();
        }
    }

    //--------------------------------------------------FrameLoading ↓--------------------------------------------------//

    @Override
    public LoadingHelper onRequestLoadingHelper() {
        // The helper is created from the list widget, so it needs mPullRefreshRecyclerWidget to
        // have been set by init.
        return LoadingHelper.create(mPullRefreshRecyclerWidget);
    }

    //--------------------------------------------------FrameLoading ↑--------------------------------------------------//

    //--------------------------------------------------Refresh View ↓--------------------------------------------------//

    private void initRefreshView(ViewGroup content) {

        // The widget comes from the layout returned by requestLayoutId and must be found before
        // any of the setup below touches it.
        mPullRefreshRecyclerWidget = content.findViewById(R.id.pull_refresh_view);

        // newAdapter is called once here, and its result is kept in mAdapter for subclasses.
        mPullRefreshRecyclerWidget.setAdapter(mAdapter = newAdapter());
        mPullRefreshRecyclerWidget.setLayoutManager(new LinearLayoutManagerEx(getActivity()));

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
                getLoadingHelper().showEmptyView();
            }

            @Override
            public void onRefreshWithValidList() {
                getLoadingHelper().showContentView();
            }
        });
    }

    @Override
    public void onLoadRetryClick() {
        super.onLoadRetryClick();
        // The loading view is shown here in every case, because refreshData shows it only on first
        // entry and otherwise just starts the pull spinner.
        getLoadingHelper().showLoadingView();
        // 单独处理 , 展示 loading
        refreshData();
    }

    /**
     * refreshData
     */
    public void refreshData() {
        // readyToRefresh runs before onFetchList so the widget is prepared for a refresh before
        // the subclass reports data to it.
        mPullRefreshRecyclerWidget.readyToRefresh();
        mPagerHandler = mPullRefreshRecyclerWidget;
        if (mPullRefreshRecyclerWidget.isFirstComeInRefresh) { // 首次进入
            getLoadingHelper().showLoadingView();
        } else { // 下拉刷新
            mPullRefreshRecyclerWidget.setRefreshing(true);
        }
        // The handler passed on is the widget itself, so results the subclass reports through it
        // reach the same view that shows them.
        onFetchList(mPagerHandler);
    }

    private void loadMoreData() {
        // Unlike refreshData, no progress indicator is set here; the widget is only prepared for
        // the next page before the fetch.
        mPullRefreshRecyclerWidget.readyToLoadMore();
        mPagerHandler = mPullRefreshRecyclerWidget;
        onFetchList(mPagerHandler);
    }

    //--------------------------------------------------Refresh View ↑--------------------------------------------------//

    public PagerHandler<T> getPagerHandler() {
        // Throws until refreshData or loadMoreData has run once, since those are the methods here
        // that assign the handler.
        if (mPagerHandler == null) {
            throw new IllegalArgumentException("u must call refreshData first!");
        }
        return mPagerHandler;
    }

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

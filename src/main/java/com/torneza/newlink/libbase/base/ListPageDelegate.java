/*
 * Runs a paged RecyclerView list with pull-to-refresh, a full-screen loading layout, an
 * empty/error layout held by the adapter, and load-more paging. The Builder collects options, and
 * build() copies them into a new delegate and looks up the views at once, so the layout must
 * already be inflated; adapter() must come next, because every refresh and load-more path goes
 * through mAdapter. A refresh or load-more sets the mode, adjusts the page counter and calls
 * RequestCallback.buildRequest. The caller then reports the result through setDatas or error,
 * which hands it to refreshFinish or LoadMoreFinish depending on which mode started the request.
 */
package com.torneza.newlink.libbase.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libbase.recyclerview.header.PtrRotateViewHeader;
import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ListPageDelegate<T> implements BaseListPageAdapter.OnLoadMoreListener {

    /**
     * When mContentView is null, findViewById casts this to Activity, so the context-only path
     * needs an Activity context.
     */
    private final Context mContext;

    /**
     * 用于查找列表控件的ViewGroup，为空时从Activity中查找
     **/
    private ViewGroup mContentView;

    /**
     * Found by R.id.ptr_view; its enabled flag is switched off during load-more and restored from
     * mEnablePtr afterwards.
     */
    private PtrClassicFrameLayout mRefreshView;
    private StateLayout mEmptyLayout;
    /**
     * Found in the inflated layout (R.id.state_layout), unlike mEmptyLayout, which is created in
     * code and handed to the adapter as its empty view.
     */
    private StateLayout mLoadingLayout;


    /**
     * Must be a View as well, since initRefreshView casts it to set it as the header; when null,
     * the rotating-arrow default is created.
     */
    private PtrUIHandler mPtrHeader;
    private RecyclerView mRecyclerView;
    private BaseListPageAdapter<T, ? extends ViewHolder> mAdapter;
    /**
     * Comes from the Builder, or becomes a vertical LinearLayoutManager in initView; refreshFinish
     * uses it to scroll back to position 0.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyViewHandler mEmptyViewHandler;

    //刷新
    private boolean mIsRefresh = true;
    private boolean mAutoLoading = true;
    private boolean mAutoLoadByPtr = false;
    private boolean mEnablePtr = true;
    private boolean mIsPinContent = false;
    private boolean mShowNoMore = false;
    /**
     * Stays 0 unless set through the Builder with showNoMore on, or through the setter; at 0 the
     * "size < min" test never holds.
     */
    private int mShowNoMoreMinCount;
    private boolean mScrollToTopWhenRefresh = true;
    private boolean mRefreshByPtr;
    private int mPageSize;
    /**
     * One-based page of the next request; it grows only after a non-empty result, so a failed or
     * empty page is requested again.
     */
    private int mLoadPage = 1;

    private final RequestCallback mRequestCallback;

    /**
     * Constructors are private; instances come only from Builder.build(), which also runs
     * initView.
     */
    private ListPageDelegate(Context context, RequestCallback requestCallback) {
        this.mContext = context;
        this.mRequestCallback = requestCallback;
    }

    private ListPageDelegate(ViewGroup contentView, RequestCallback requestCallback) {
        this(contentView.getContext(), requestCallback);
        mContentView = contentView;
    }

    /**
     * Looks inside mContentView when one was given, so several lists can share the same view ids
     * inside separate containers.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(int resId) {

        if (null != mContentView)
            return (T) mContentView.findViewById(resId);
        return (T) ((Activity) mContext).findViewById(resId);
    }

    /**
     * 设置EmptyViewHandler，自定义空白页的布局
     */
    public ListPageDelegate<T> setEmptyViewHandler(EmptyViewHandler handler) {
        this.mEmptyViewHandler = handler;
        return this;
    }

    /**
     * A fresh StateLayout is built for every adapter bound; the custom handler runs before the
     * retry listener is attached, and retry starts a LOADING refresh.
     */
    private void initEmptyLayout() {
        mEmptyLayout = new StateLayout(mContext);

        mEmptyLayout.init();

        if (mEmptyViewHandler != null) {
            mEmptyViewHandler.handleEmptyView(mEmptyLayout);
        }

        mEmptyLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingRefresh();
            }
        });
    }

    /**
     * mRefreshView must be assigned before setPtrEnable runs, since that method dereferences it.
     */
    private void initView() {
        mRefreshView = initRefreshView();
        setPtrEnable(mEnablePtr);

        mLoadingLayout = findViewById(R.id.state_layout);
        mRecyclerView = findViewById(R.id.list);

        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private PtrUIHandler createDefaultPtrHeader() {
        PtrRotateViewHeader rotateHeader = new PtrRotateViewHeader(mContext);
        rotateHeader.setRotateViewDrawable(R.drawable.icon_ptr_arrow);
        return rotateHeader;
    }

    /**
     * Horizontal drags are ignored so that sideways gestures do not start a pull. The pull is
     * allowed only when mRecyclerView itself can no longer scroll up, whatever the frame's content
     * view is. onRefreshBegin calls onRefresh(PTR) directly rather than refresh(PTR), which would
     * call autoRefresh again.
     */
    private PtrClassicFrameLayout initRefreshView() {
        PtrClassicFrameLayout refreshView = findViewById(R.id.ptr_view);
        refreshView.setPinContent(mIsPinContent);

        refreshView.disableWhenHorizontalMove(true);

        if (mPtrHeader == null) {
            mPtrHeader = createDefaultPtrHeader();
        }
        refreshView.setHeaderView((View) mPtrHeader);
        refreshView.addPtrUIHandler(mPtrHeader);

        refreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(PTR);
            }
        });

        return refreshView;
    }

    public ListPageDelegate<T> adapter(BaseListPageAdapter<T, ? extends ViewHolder> adapter) {
        bindAdapter(adapter);
        return this;
    }

    /**
     * Needs mRecyclerView from initView, so it works only after build(). The previous adapter's
     * empty view is removed before the new one is attached, and load-more listening is tied to
     * this delegate.
     */
    private void bindAdapter(BaseListPageAdapter<T, ? extends ViewHolder> adapter) {
        if (mAdapter != null) {
            mAdapter.removeEmptyView();
        }

        mAdapter = adapter;
        initEmptyLayout();
        mAdapter.setEmptyView(mEmptyLayout);
        mAdapter.setOnLoadMoreListener(ListPageDelegate.this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing when auto-loading is off; otherwise it chooses between the loading-layout
     * refresh and the animated pull.
     */
    public void autoLoading() {
        if (mAutoLoading) {
            if (!mAutoLoadByPtr) {
                loadingRefresh();
            } else {
                refreshByPtr();
            }
        }
    }

    public BaseListPageAdapter<T, ? extends ViewHolder> getAdapter() {
        return mAdapter;
    }

    public ListPageDelegate<T> setScrollToTopWhenRefresh(boolean scrollToTopWhenRefresh) {
        this.mScrollToTopWhenRefresh = scrollToTopWhenRefresh;
        return this;
    }

    public ListPageDelegate<T> autoLoading(boolean autoLoading) {
        this.mAutoLoading = autoLoading;
        return this;
    }

    public ListPageDelegate<T> autoLoadingStyle(boolean autoLoadingByPtr) {
        this.mAutoLoadByPtr = autoLoadingByPtr;
        return this;
    }

    /**
     * Only stores the flag; the view picks it up at the next setPtrEnable(mEnablePtr) call, made
     * at each refresh start and load-more finish.
     */
    public ListPageDelegate<T> enablePtr(boolean enablePtr) {
        this.mEnablePtr = enablePtr;
        return this;
    }

    /**
     * Read only in initRefreshView during build(), so changing it later does not reach the view.
     */
    public ListPageDelegate<T> pinContent(boolean pinContent) {
        this.mIsPinContent = pinContent;
        return this;
    }

    public ListPageDelegate<T> showNoMore(boolean showNoMore) {
        this.mShowNoMore = showNoMore;
        return this;
    }

    /**
     * Values below 1 are ignored, keeping the previous minimum.
     */
    public ListPageDelegate<T> showNoMoreMinCount(int showNoMoreMinCount) {
        if (showNoMoreMinCount >= 1) {
            this.mShowNoMoreMinCount = showNoMoreMinCount;
        }
        return this;
    }

    public ListPageDelegate<T> pageSize(int pageSize) {
        this.mPageSize = pageSize;
        return this;
    }

    public void setPtrEnable(boolean canPull) {
        mRefreshView.setEnabled(canPull);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public boolean isRefreshByPtr() {
        return mRefreshByPtr;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public StateLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public StateLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    /**
     * Unchecked cast of the adapter's data list.
     */
    public List<T> getItems() {
        return (List<T>) mAdapter.getData();
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getLoadPage() {
        return mLoadPage;
    }

    /**
     * Items before the current page, e.g. page 3 with pageSize 20 gives 40; right after a refresh
     * starts, page 1 gives 0.
     */
    public int getOffset() {
        return (mLoadPage - 1) * mPageSize;
    }

    private boolean isAdapterEmpty() {
        return mAdapter.getData().size() == 0;
    }

    /**
     * @deprecated 使用{@link #setDatas(List, boolean)}
     */
    @Deprecated
    public void setDatas(List<T> items, int pageSize) {
        // Only the new items count, on refresh and on load-more alike: a full page says more may
        // follow. For example, 15 refreshed items with pageSize 20 end the list, and so does a
        // load-more page of 5 new items.
        int totalSize = items == null ? 0 : items.size();

        setDatas(items, totalSize >= pageSize);
    }

    /**
     * true passes loadMoreComplete to the adapter, so more pages may follow; false calls
     * loadMoreEnd.
     */
    public void setDatas(List<T> items, boolean loadComplete) {
        setDatas(items, loadComplete, false);
    }

    /**
     * Reports a failed request as null items. During a refresh, show picks STATE_ERROR over
     * STATE_NO_NET; during load-more, show is not used and the adapter gets loadMoreFail.
     */
    public void error(boolean show) {
        setDatas(null, true, show);
    }

    /**
     * mIsRefresh is set true by onRefresh and false by onLoadMore, so a result must be delivered
     * before another request of the other kind starts.
     */
    private void setDatas(List<T> items, boolean loadComplete, boolean error) {
        if (mIsRefresh) {
            refreshFinish(items, loadComplete, error);
        } else {
            LoadMoreFinish(items, loadComplete, error);
        }
    }

    public void refresh() {
        refresh(LOADING);
    }

    public void loadingRefresh() {
        refresh(LOADING);
    }

    public void silenceRefresh() {
        refresh(SILENCE);
    }

    /**
     * PTR only starts the header animation; the frame's onRefreshBegin then reaches
     * onRefresh(PTR). LOADING and SILENCE go straight to onRefresh.
     */
    public void refresh(@RefreshMode int type) {
        if (type == PTR) {
            mRefreshView.autoRefresh();
        } else {
            onRefresh(type);
        }
    }

    /**
     * Sets the flag at once but posts the animated refresh to the view's message queue, so it is
     * not started inside the current call.
     */
    public void refreshByPtr() {
        mRefreshByPtr = true;
        mRefreshView.post(new Runnable() {
            @Override
            public void run() {
                refresh(PTR);
            }
        });
    }

    /**
     * Load-more is switched off first so that scrolling cannot start a page request while page 1
     * is reloading. LOADING stops any running pull animation and covers the list with the loading
     * state; PTR and SILENCE keep the content visible.
     */
    private void onRefresh(int type) {
        mAdapter.setEnableLoadMore(false);
        setPtrEnable(mEnablePtr);

        mIsRefresh = true;
        mRefreshByPtr = (type == PTR);
        mLoadPage = 1;

        if (type == LOADING) {
            if (mRefreshView.isRefreshing()) {
                mRefreshView.refreshComplete();
            }
            mLoadingLayout.setState(StateLayout.STATE_LOADING);
        } else {
            mLoadingLayout.setState(StateLayout.STATE_CONTENT);
        }

        mRequestCallback.buildRequest();
    }

    public void loadingClose() {
        mLoadingLayout.setState(StateLayout.STATE_CONTENT);
    }

    /**
     * Order matters: the pull animation and loading layout are closed, the load-more state is
     * reset, the data is replaced, the end/complete state is applied and load-more is enabled
     * again. A non-empty result moves the page from 1 to 2.
     */
    private void refreshFinish(List<T> items, boolean loadComplete, boolean error) {
        if (mRefreshView.isRefreshing()) {
            mRefreshView.refreshComplete();
        }
        loadingClose();

        mAdapter.resetLoadMoreState();
        mAdapter.setData(items);
        if (!loadComplete) {
            // The flag is true when showNoMore is off or fewer than the minimum are held; e.g.
            // showNoMore on with a minimum of 10 and 8 items gives true.
            mAdapter.loadMoreEnd(!mShowNoMore || getItems().size() < mShowNoMoreMinCount);
        } else {
            mAdapter.loadMoreComplete();
        }
        mAdapter.setEnableLoadMore(true);

        if (mRefreshByPtr || mScrollToTopWhenRefresh) {
            mLayoutManager.scrollToPosition(0);
        }

        if (items == null) {
            if (mIsRefresh) {
                if (error) {
                    mEmptyLayout.setState(StateLayout.STATE_ERROR);
                } else {
                    mEmptyLayout.setState(StateLayout.STATE_NO_NET);
                }
            }
        } else if (items.isEmpty()) {
            mEmptyLayout.setState(StateLayout.STATE_NO_DATA);
        } else {
            mEmptyLayout.setState(StateLayout.STATE_CONTENT);
            mLoadPage++;
        }

    }

    /**
     * Null or empty results leave the page unchanged, so the next load-more asks for the same
     * page; otherwise the items are appended and the page advances.
     */
    private void LoadMoreFinish(List<T> items, boolean loadComplete, boolean error) {
        setPtrEnable(mEnablePtr);
        if (items == null || items.isEmpty()) {
            mAdapter.loadMoreFail();
        } else {
            mAdapter.addData(items);
            mLoadPage++;
            if (!loadComplete) {
                mAdapter.loadMoreEnd(!mShowNoMore || getItems().size() < mShowNoMoreMinCount);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Called by the adapter. Pull-to-refresh is disabled so that a pull cannot switch modes while
     * this page request is pending.
     */
    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        mRefreshByPtr = false;
        setPtrEnable(false);
        mRequestCallback.buildRequest();
    }

    public interface EmptyViewHandler {
        void handleEmptyView(StateLayout emptyView);
    }

    /**
     * The implementation reads getLoadPage, getOffset or getPageSize, then answers with setDatas
     * or error.
     */
    public interface RequestCallback {
        void buildRequest();
    }

    /**
     * Values for the RefreshMode int annotation used by refresh(int).
     */
    public static final int PTR = 0;
    public static final int LOADING = 1;
    public static final int SILENCE = 2;

    @IntDef(value = {PTR, LOADING, SILENCE})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface RefreshMode {
    }

    /**
     * The defaults differ from the delegate's own: a minimum count of 1 and a page size of 20.
     */
    public static class Builder<T> {
        private final Context mContext;
        private final RequestCallback mRequestCallback;

        private ViewGroup mContentView;

        private RecyclerView.LayoutManager mLayoutManager;

        private boolean mAutoLoading = true;
        private boolean mAutoLoadByPtr = false;
        private boolean mEnablePtr = true;
        private boolean mIsPinContent = false;
        private boolean mShowNoMore = false;
        private int mShowNoMoreMinCount = 1;
        private int mPageSize = 20;

        public Builder(Context context, RequestCallback callback) {
            this.mContext = context;
            this.mRequestCallback = callback;
        }

        public Builder(ViewGroup contentView, RequestCallback requestCallback) {
            this.mContentView = contentView;
            this.mContext = mContentView.getContext();
            this.mRequestCallback = requestCallback;
        }

        public Builder<T> setLayoutManager(LayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            return this;
        }

        public Builder<T> autoLoading(boolean autoLoading) {
            this.mAutoLoading = autoLoading;
            return this;
        }

        public Builder<T> autoLoadingStyle(boolean autoLoadingByPtr) {
            this.mAutoLoadByPtr = autoLoadingByPtr;
            return this;
        }

        public Builder<T> enablePtr(boolean enablePtr) {
            this.mEnablePtr = enablePtr;
            return this;
        }

        public Builder<T> pinContent(boolean pinContent) {
            this.mIsPinContent = pinContent;
            return this;
        }

        public Builder<T> showNoMore(boolean showNoMore) {
            this.mShowNoMore = showNoMore;
            return this;
        }

        public Builder<T> showNoMoreMinCount(int showNoMoreMinCount) {
            if (showNoMoreMinCount >= 1) {
                this.mShowNoMoreMinCount = showNoMoreMinCount;
            }
            return this;
        }

        public Builder<T> pageSize(int pageSize) {
            this.mPageSize = pageSize;
            return this;
        }

        /**
         * The minimum count is copied only when showNoMore is on. initView runs here, so the views
         * must already exist; no adapter is attached yet.
         */
        @SuppressWarnings("unchecked")
        public ListPageDelegate<T> build() {
            ListPageDelegate<T> delegate;
            if (mContentView != null) {
                delegate = new ListPageDelegate<>(mContentView, mRequestCallback);
            } else {
                delegate = new ListPageDelegate<>(mContext, mRequestCallback);
            }

            delegate.mLayoutManager = mLayoutManager;
            delegate.mAutoLoading = mAutoLoading;
            delegate.mAutoLoadByPtr = mAutoLoadByPtr;
            delegate.mEnablePtr = mEnablePtr;
            delegate.mIsPinContent = mIsPinContent;
            delegate.mShowNoMore = mShowNoMore;
            if (mShowNoMore) {
                delegate.mShowNoMoreMinCount = mShowNoMoreMinCount;
            }
            delegate.mPageSize = mPageSize;

            delegate.initView();

            return delegate;
        }
    }
}

/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and tracks paging state for pull-to-refresh and
 * load-more. A pull gesture calls readyToRefresh, which resets the offset and mHasMore and enters
 * the refresh state, and then notifies the PullLoadMoreListener. The footer's load-more callback
 * enters the load-more state, unless a refresh is still pending. The caller fetches a page using
 * pageOffset and pageLimit and passes it back to addList. addList replaces or appends the
 * adapter's list, updates the footer, signals LoadDataListener, advances the offset and returns to
 * the normal state.
 */
package com.cyrivia.support.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cyrivia.support.component.KeWidget;
import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.pikachu.kewidget.R;
import com.cyrivia.support.recycleview.handle.PagerHandler;
import com.cyrivia.support.recycleview.inner.LoadMoreFooter;

import java.util.List;

public class PullRefreshRecyclerWidget<T> extends KeWidget implements PagerHandler<T> {

    /**
     * Stays true until the first refresh result arrives in addList, so onRefreshWithFirstLoaded
     * fires once unless a caller sets this back to true.
     */
    public boolean isFirstComeInRefresh = true;

    static final int STATE_LOAD_MORE = 0x110;

    static final int STATE_REFRESH = 0x100;

    static final int STATE_NORMAL = 0;

    /**
     * Only addList moves this back to STATE_NORMAL, and a result that arrives while it is normal
     * is dropped apart from recording mHasMore.
     */
    private int mState = STATE_NORMAL;

    /**
     * Counts the items received since the last refresh: pages of 20 and then 7 give 27, and an
     * empty page adds nothing.
     */
    public int mOffset = 0;

    boolean mHasMore = true;

    private int PAGE_LIMIT = 20;

    XRecyclerView mRecyclerView;


    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Stays null until setLoadMoreEnable(true) is called; setFooterState skips the footer while it
     * is null.
     */
    LoadMoreFooter mLoadMoreFooter;

    /**
     * Stays null until setAdapter gets a non-null adapter, and addList dereferences it, so set it
     * before any result is delivered.
     */
    private AbsRecyclerViewAdapter<T> mAdapter;

    /**
     * initViews must run first, because initRecyclerView reads mRecyclerView through
     * getRecyclerView.
     */
    public PullRefreshRecyclerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

        initRecyclerView();
    }

    public PullRefreshRecyclerWidget(Context context) {
        this(context, null);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.pkc_view_pull_recyclerview;
    }

    private void initViews() {
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.lib_recycler);
        mSwipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.lib_swipe);
    }

    private void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public AbsRecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * The swipe listener is installed only here, so a pull gesture before this call changes no
     * paging state.
     */
    public void setPullLoadMoreListener(PullLoadMoreListener pullLoadMoreListener) {
        this.mPullLoadMoreListener = pullLoadMoreListener;
        setSwipeRefresh();
    }

    private void setSwipeRefresh() {
        mSwipeRefresh.setColorSchemeResources(R.color.pkc_color_00ae66, R.color.pkc_color_3072F6, R.color.pkc_color_ff5722);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the listener runs means the listener sees pageOffset 0 and
                // isRefreshFirstPage true.
                readyToRefresh();

                if (mPullLoadMoreListener != null)
                    mPullLoadMoreListener.onRefresh();
            }
        });
    }


    LoadDataListener mLoadDataListener;

    PullLoadMoreListener mPullLoadMoreListener;

    public void setLoadDataListener(LoadDataListener mLoadDataListener) {
        this.mLoadDataListener = mLoadDataListener;
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefresh == null) return;
        // A disabled layout is re-enabled so that a programmatic refresh can still show the
        // indicator.
        if (refreshing && !mSwipeRefresh.isEnabled()) {
            mSwipeRefresh.setEnabled(true);
        }

        mSwipeRefresh.setRefreshing(refreshing);
    }

    public void readyToRefresh() {
        this.mState = STATE_REFRESH;
        this.mOffset = 0;
        this.mHasMore = true;
    }

    public void readyToLoadMore() {
        this.mState = STATE_LOAD_MORE;
    }

    @Override
    public void addListError() {
        // An error arrives as a null page that claims more data. On refresh this clears the list
        // and the footer shows more; on load-more the footer shows failed.
        addList(null, true);
    }

    @Override
    public void addList(List<T> data, boolean mHasMore) {
        // This is recorded before the state check, so even an unrequested result updates mHasMore.
        this.mHasMore = mHasMore;//先记录
        if (mState == STATE_NORMAL) {
            return;
        }

        // footer states: 2 = no more data, 3 = more available, 4 = load failed
        switch (mState) {
            case STATE_REFRESH: {

                setRefreshing(false);

                if (isFirstComeInRefresh) {
                    isFirstComeInRefresh = false;

                    if (mLoadDataListener != null) {
                        mLoadDataListener.onRefreshWithFirstLoaded();
                    }
                }

                // A null or empty refresh page empties the adapter; a non-empty one replaces its
                // contents.
                if (data == null || data.size() == 0) {

                    if (mLoadDataListener != null) {
                        mLoadDataListener.onRefreshWithEmptyList();
                    }

                    mAdapter.clearList();
                } else {
                    if (mLoadDataListener != null) {
                        mLoadDataListener.onRefreshWithValidList();
                    }

                    mAdapter.initList(data);
                }

                if (this.mHasMore) {
                    setFooterState(LoadMoreFooter.STATE_MORE);
                } else {
                    setFooterState(LoadMoreFooter.STATE_NO_MORE);
                }

                break;
            }
            case STATE_LOAD_MORE: {
                if (this.mHasMore) {
                    setFooterState(LoadMoreFooter.STATE_MORE);
                } else {
                    setFooterState(LoadMoreFooter.STATE_NO_MORE);
                }

                // An empty page that still claims more data is treated as a failed load, replacing
                // STATE_MORE with STATE_FAILED.
                if (data == null || data.size() == 0) {
                    if (this.mHasMore) {
                        setFooterState(LoadMoreFooter.STATE_FAILED);
                    }
                } else {
                    mAdapter.addList(data);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("state is illegal");
        }

        mState = STATE_NORMAL;

        // Only non-empty pages advance the offset, so after a failed load-more the next request
        // asks for the same offset.
        if (data != null && data.size() != 0) {
            this.mOffset += data.size();
        }
    }


    // With load-more off there is no footer to update.
    private void setFooterState(int state) {
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setState(state);
        }
    }

    /**
     * The widget does not use this itself; pageLimit hands it to the caller to size its requests.
     */
    public void setPageLimit(int limit) {
        PAGE_LIMIT = limit;
    }

    @Override
    public int pageLimit() {
        return PAGE_LIMIT;
    }


    @Override
    public int pageOffset() {
        return mOffset;
    }

    @Override
    public boolean isRefreshFirstPage() {
        // This stays true after a refresh whose page came back empty, because only non-empty pages
        // move the offset.
        return mOffset == 0;
    }


    public void setRefreshEnable(boolean enable) {
        mSwipeRefresh.setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * A null adapter is only logged, and any earlier adapter is kept.
     */
    public void setAdapter(AbsRecyclerViewAdapter<T> adapter) {
        if (adapter != null) {
            mRecyclerView.setAdapter((mAdapter = adapter));
        } else {
            Clog.e("adapter is null");
        }
    }


    /**
     * The footer is created at most once; passing false leaves an existing footer in place.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (enable && mLoadMoreFooter == null) {
            mLoadMoreFooter = new LoadMoreFooter(getContext(), mRecyclerView, new LoadMoreFooter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // This is ignored while a refresh is pending, so a load-more cannot replace
                    // STATE_REFRESH and append to a list that is about to be replaced.
                    if (mState == STATE_REFRESH) return;

                    readyToLoadMore();

                    if (mPullLoadMoreListener != null) {
                        mPullLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }


    public interface PullLoadMoreListener {

        void onRefresh();

        void onLoadMore();

    }

    public interface LoadDataListener {

        void onRefreshWithFirstLoaded();


        void onRefreshWithEmptyList();

        void onRefreshWithValidList();
    }
}

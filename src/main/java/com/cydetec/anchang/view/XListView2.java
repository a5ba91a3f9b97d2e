/*
 * Adds a head TextView and a foot XListViewFooter around the adapter's rows and drives both from
 * touch and scroll events. onTouchEvent grows the head row as the first row is pulled down and, on
 * release, calls startRefresh once the pull reaches the refresh distance; onScroll calls
 * startLoadMore when the last row shows, and a tap on the foot row does the same. mRefreshing and
 * mLoading keep each request from repeating until stopRefresh or stopLoadMore clears them, and a
 * load does not start while a refresh runs.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the first row down further than the head row's height
 * and letting go calls onRefresh; reaching the last row (or tapping the foot row) calls onLoadMore. Each call
 * comes once until stopRefresh / stopLoadMore ends it.
 */
public class XListView2 extends ListView implements AbsListView.OnScrollListener {

    /** What the list asks of its owner. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    /**
     * The caller's scroll listener; the list registers itself with the superclass and forwards
     * every scroll callback here.
     */
    private OnScrollListener mScrollListener;
    private final TextView mHeaderView;
    private XListViewFooter mFooterView;
    /**
     * Makes setAdapter add the foot row only the first time, so later adapters do not stack more
     * foot rows.
     */
    private boolean mFooterAdded;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Raw Y of the last touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    /**
     * How far the head row is pulled open, in pixels: half the finger's travel.
     */
    private int mPullDistance;
    /**
     * 60 dp in pixels: the head height shown while refreshing and the pull needed to start one.
     */
    private final int mRefreshDistance;

    public XListView2(Context context) {
        this(context, null);
    }

    public XListView2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(0xff999999);
        // Zero height keeps the head row hidden until the user pulls.
        mHeaderView.setHeight(0);
        // Not selectable, so the head row takes no clicks as a list item.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // Goes to super because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            // ListView wraps the adapter together with its head and foot rows when the adapter is
            // set, so the foot row is added first.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Turning loading off blanks the hint and drops the tap handler; startLoadMore also checks
        // mEnablePullLoad, so reaching the end does nothing either.
        mFooterView.setHintViewText(enable ? "上拉加载更多" : "");
        mFooterView.setOnClickListener(enable ? new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startLoadMore();
            }
        } : null);
    }

    public XListViewFooter getFooterView() {
        return mFooterView;
    }

    /** Puts footer in place of the current foot row. */
    public void setFooterView(XListViewFooter footer) {
        if (footer == mFooterView) {
            return;
        }
        // Swaps the row in the list only if one was already added; otherwise the next setAdapter
        // adds the new footer.
        if (mFooterAdded) {
            removeFooterView(mFooterView);
            addFooterView(footer, null, false);
        }
        mFooterView = footer;
    }

    public void stopRefresh() {
        // Clearing the flag lets pulls and load-more start again.
        mRefreshing = false;
        mHeaderView.setHeight(0);
        mHeaderView.setText("");
    }

    public void stopLoadMore() {
        mLoading = false;
        // With loading off the hint stays blank.
        if (mEnablePullLoad) {
            mFooterView.setHintViewText("上拉加载更多");
        }
    }

    /** Shows the refreshing head row and asks the owner for fresh data. */
    public void autoRefresh() {
        // Scrolls to position 0, the head row, so the refreshing header is on screen.
        setSelection(0);
        startRefresh();
    }

    /** The same as autoRefresh, for callers that come back from another screen. */
    public void autoRefresh2() {
        autoRefresh();
    }

    private void startRefresh() {
        // Ignored while a refresh runs or with no listener, so each refresh calls onRefresh once.
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        mHeaderView.setHeight(mRefreshDistance);
        mHeaderView.setText("正在刷新...");
        mListener.onRefresh();
    }

    private void startLoadMore() {
        // Ignored while a refresh or a load runs, when loading is off, or with no listener.
        if (mLoading || mRefreshing || !mEnablePullLoad || mListener == null) {
            return;
        }
        mLoading = true;
        mFooterView.setHintViewText("正在加载...");
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts: remember the finger's position and reset the pull.
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a preceding DOWN starts tracking here, giving dy 0 for this
                // event.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull counts only at the top of the list; once the head is open, upward moves
                // (dy < 0) shrink it again, since mPullDistance > 0 keeps this branch running.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || mPullDistance > 0)) {
                    // Half the finger distance, floored at 0: a 50 px drag down adds 25 px, and at
                    // density 2 the 120 px threshold needs 240 px of finger travel.
                    mPullDistance = Math.max(0, mPullDistance + (int) (dy / 2));
                    mHeaderView.setHeight(mPullDistance);
                    mHeaderView.setText(mPullDistance >= mRefreshDistance ? "松开刷新数据" : "下拉刷新");
                }
                break;
            // UP, CANCEL and every other action end the gesture: a pull at or past the threshold
            // starts a refresh, and a shorter one snaps the head shut.
            default:
                mLastY = -1;
                if (mPullDistance > 0 && !mRefreshing) {
                    if (mPullDistance >= mRefreshDistance) {
                        startRefresh();
                    } else {
                        mHeaderView.setHeight(0);
                    }
                }
                mPullDistance = 0;
                break;
        }
        // The event still goes to ListView so ordinary scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Head and foot rows aside, the last data row is on screen.
        if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Called on every scroll callback while the end is visible; the mLoading check in
            // startLoadMore keeps this to one request.
            startLoadMore();
        }
    }
}

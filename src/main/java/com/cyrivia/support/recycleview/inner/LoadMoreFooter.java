/*
 * Drives a text row under a RecyclerView's items that asks a listener for the next page. The state
 * set through setState picks the row's label, and both the row's click handler and a scroll
 * listener call loadMore only when the state allows it. loadMore first switches to loading, so no
 * second request starts until the owner sets a new state once the page arrives. When the list is
 * an XRecyclerView, the row is handed to it as its footer.
 */
package com.cyrivia.support.recycleview.inner;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrivia.support.recycleview.XRecyclerView;

/**
 * The row under a paged list. States: 1 loading, 2 no more data, 3 more available, 4 load failed.
 * Scrolling to it or tapping it in state 3, or tapping it in state 4, asks for the next page.
 */
public class LoadMoreFooter {
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_MORE = 3;
    public static final int STATE_FAILED = 4;

    private final TextView mView;
    private final OnLoadMoreListener mListener;
    /**
     * Current state; only STATE_MORE lets scrolling start a load, while a tap loads in STATE_MORE
     * or STATE_FAILED.
     */
    private int mState;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreFooter(Context context, RecyclerView recyclerView, OnLoadMoreListener listener) {
        mListener = listener;
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        mView.setTextColor(Color.parseColor("#999999"));
        // 44dp converted to pixels, e.g. 132 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        mView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_FAILED || mState == STATE_MORE) {
                    loadMore();
                }
            }
        });
        // Until a page says there is more, nothing is asked for: the list's own first load (a refresh) goes alone.
        setState(STATE_NO_MORE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a LinearLayoutManager is asked for its last visible position, so with any
                // other manager scrolling never loads.
                if (mState != STATE_MORE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // The footer is the last adapter position, e.g. 20 items plus the footer give a
                // count of 21, so a visible position 20 means the footer is on screen.
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        if (recyclerView instanceof XRecyclerView) {
            ((XRecyclerView) recyclerView).setFooterView(mView);
        }
    }

    private void loadMore() {
        // Leaving STATE_MORE before notifying stops the scroll events that follow from asking
        // again.
        setState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mView.setText("加载中…");
                break;
            case STATE_NO_MORE:
                mView.setText("没有更多了");
                break;
            case STATE_FAILED:
                mView.setText("加载失败，点击重试");
                break;
            // STATE_MORE and any unknown value show the pull-for-more label.
            default:
                mView.setText("上拉加载更多");
                break;
        }
    }
}

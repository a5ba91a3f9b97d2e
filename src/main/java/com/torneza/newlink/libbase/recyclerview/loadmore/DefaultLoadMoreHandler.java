/*
 * Implements the load-more row as one centred grey TextView, 44dp tall, and shows each load state
 * by changing its text.
 */
package com.torneza.newlink.libbase.recyclerview.loadmore;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A one-line text row: loading, load failed (tap to retry), no more data, or tap to load more.
 */
public class DefaultLoadMoreHandler implements ILoadMore {
    private TextView mView;

    @Override
    public View createLoadMoreView(ViewGroup parent) {
        // Kept in a field for the state methods, so createLoadMoreView has to run before any of
        // them.
        mView = new TextView(parent.getContext());
        mView.setGravity(Gravity.CENTER);
        mView.setTextColor(Color.parseColor("#999999"));
        // 44dp converted to pixels for the screen; at density 2.0 that gives 88 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics());
        mView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return mView;
    }

    @Override
    public void onLoadingMore() {
        mView.setText("加载中…");
    }

    @Override
    public void onLoadMoreFailed() {
        mView.setText("加载失败，点击重试");
    }

    @Override
    public void onLoadMoreEnd() {
        mView.setText("没有更多了");
    }

    @Override
    public void onLoadWait() {
        mView.setText("点击加载更多");
    }
}

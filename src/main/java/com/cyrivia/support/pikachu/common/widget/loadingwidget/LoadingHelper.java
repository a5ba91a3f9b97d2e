/*
 * Swaps a content view for loading, retry or empty pages drawn over it in one FrameLayout. The
 * constructor moves the content into the frame, or uses the content itself when it is a detached
 * FrameLayout. The pages are created lazily and added on top, and show makes exactly one of them
 * visible. The retry page is shared between the empty state and the network-error state, and its
 * click fans out to every registered retry listener.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrivia.support.pikachu.common.R;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.widget.LoadingView;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.widget.RetryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a loading, empty or network-error page in place of a content view. create() puts a frame
 * where the content view stood, holding the content and the state pages on top of it.
 */
public class LoadingHelper {
    private final View mContent;
    private final FrameLayout mFrame;
    private final List<View.OnClickListener> mRetryListeners = new ArrayList<>();
    private LoadingView mLoadingView;
    private RetryView mRetryView;
    private View mEmptyView;

    private LoadingHelper(View content) {
        mContent = content;
        ViewGroup parent = (ViewGroup) content.getParent();
        // A detached FrameLayout is itself the frame: pages go over its own children, and show
        // never hides it.
        if (parent == null && content instanceof FrameLayout) {
            mFrame = (FrameLayout) content;
            return;
        }
        mFrame = new FrameLayout(content.getContext());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // The frame takes the content's place in its parent: same index and same layout params.
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(mFrame, index, params);
        } else if (params != null) {
            mFrame.setLayoutParams(params);
        }
        // The content is added first, so it sits under every page added later.
        mFrame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static LoadingHelper create(View content) {
        return new LoadingHelper(content);
    }

    public void addRetryListener(View.OnClickListener listener) {
        mRetryListeners.add(listener);
    }

    /**
     * The page showEmptyView shows; without one, it shows the retry page without a message.
     */
    public void setEmptyView(View emptyView) {
        // A replacement empty page removes the old one, so only one stays in the frame.
        if (mEmptyView != null) {
            mFrame.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        // Hidden until showEmptyView.
        emptyView.setVisibility(View.GONE);
        mFrame.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mFrame.getContext());
            mFrame.addView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        show(mLoadingView);
    }

    public void showContentView() {
        show(null);
    }

    public void showEmptyView() {
        if (mEmptyView != null) {
            show(mEmptyView);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        RetryView retryView = retryView();
        // The text is cleared because showNetworkError may have left its message on the same
        // shared RetryView.
        retryView.setTipText("");
        show(retryView);
    }

    public void showNetworkError() {
        RetryView retryView = retryView();
        retryView.setTipText(mFrame.getContext().getString(R.string.pkc_statelayout_no_net));
        show(retryView);
    }

    private RetryView retryView() {
        if (mRetryView == null) {
            mRetryView = new RetryView(mFrame.getContext());
            View.OnClickListener retry = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Iterating a copy lets a listener add another listener during the click.
                    for (View.OnClickListener listener : new ArrayList<>(mRetryListeners)) {
                        listener.onClick(v);
                    }
                }
            };
            mRetryView.setOnRetryListener(retry);
            mFrame.addView(mRetryView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return mRetryView;
    }

    private void show(View page) {
        // Only pages that exist are touched; a null page hides them all and leaves only the
        // content.
        for (View view : new View[]{mLoadingView, mRetryView, mEmptyView}) {
            if (view != null) {
                view.setVisibility(view == page ? View.VISIBLE : View.GONE);
            }
        }
        if (mContent != mFrame) {
            // INVISIBLE rather than GONE, so the content keeps its size in the layout while a page
            // covers it.
            mContent.setVisibility(page == null ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

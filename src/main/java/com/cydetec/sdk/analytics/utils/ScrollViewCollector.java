package com.cydetec.sdk.analytics.utils;

import android.view.View;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;

import java.lang.ref.WeakReference;

/**
 * Keeps how far one ScrollView was scrolled while its page was shown, and reports that depth (in
 * dp, and whether the bottom was reached) when the page is left.
 */
public class ScrollViewCollector {
    /**
     * A weak reference keeps the collector from holding a left page's view alive; report skips
     * once the view is gone.
     */
    private final WeakReference<ScrollView> mScrollViewRef;
    private int mMaxScrollY;
    private boolean mScrolled;

    public ScrollViewCollector(ScrollView scrollView) {
        mScrollViewRef = new WeakReference<>(scrollView);
    }

    public ScrollView getScrollView() {
        return mScrollViewRef.get();
    }

    public void onScrollChanged(int scrollX, int scrollY) {
        // Scrolling back to 0 still counts as scrolled, so a report is made.
        mScrolled = true;
        mMaxScrollY = Math.max(mMaxScrollY, scrollY);
    }

    /** Reports the deepest position reached since the last report, if the view was scrolled. */
    public void report() {
        ScrollView scrollView = mScrollViewRef.get();
        if (scrollView == null || !mScrolled) {
            return;
        }
        float density = scrollView.getResources().getDisplayMetrics().density;
        // Pixels to dp, e.g. 900 px at density 3 gives 300 dp; a density of 0 or less counts as 1.
        int maxDp = (int) (mMaxScrollY / (density > 0 ? density : 1f));
        View child = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : null;
        // The bottom counts as reached when the deepest top edge plus the view height covers the
        // child, e.g. 900 + 600 >= 1500.
        boolean atBottom = child != null && mMaxScrollY + scrollView.getHeight() >= child.getHeight();
        AnalyticsEventDispatcher.getInstance().onScrollViewEvent(scrollView, maxDp, atBottom);
        // Reset so the next report covers only scrolling after this one.
        mScrolled = false;
        mMaxScrollY = 0;
    }
}

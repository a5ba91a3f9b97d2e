/*
 * Suppresses repeat click events with one static flag: the first click clears it and posts a
 * runnable to the view's queue that sets it back, so every click handled before that runnable runs
 * is reported as a duplicate.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.view.View;

import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

/**
 * 重复点击事件检测
 */
public class DuplicateClickEventDetector {
    private static final String TAG = "DuplicateClickEventDetector";

    private static boolean sOnClickEnabled = true;

    /**
     * 检查是否重复点击事件
     *
     * @param v 被点击的View
     * @return true: 是, false: 不是
     */
    public static boolean isDuplicateClick(View v) {
        if (!sOnClickEnabled) {
            LJAnalyticsLog.d(TAG, "skip duplicate onClick event: viewId: " + ViewIdExtractor.getViewIdInfo(v));
            return true;
        }
        sOnClickEnabled = false;
        v.post(ENABLE_ON_CLICK_AGAIN);
        return false;
    }

    /**
     * Shared by all views, so a click on one view blocks clicks on any other until it runs.
     */
    private static final Runnable ENABLE_ON_CLICK_AGAIN = new Runnable() {
        @Override
        public void run() {
            sOnClickEnabled = true;
        }
    };
}

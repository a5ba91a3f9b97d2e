package com.cydetec.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a pinch that the platform pager can't follow (pointer index
 * errors) is ignored instead of crashing, and setShouldPassTouchEventToChild(false) keeps every
 * touch in the pager.
 */
public class MyViewPager extends ViewPager {
    private boolean mPassToChild = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldPassTouchEventToChild(boolean pass) {
        mPassToChild = pass;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means children, such as a zoomed photo, get no touches at all.
        if (!mPassToChild) {
            return true;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same pointer error while handling the event is reported as unhandled.
            return false;
        }
    }
}

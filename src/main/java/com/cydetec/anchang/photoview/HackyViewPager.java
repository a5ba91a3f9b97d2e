package com.cydetec.anchang.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for pages of zoomable images: a pinch that the pager sees half of makes ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range"); that touch is then not taken by the pager.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only this exception is caught. Anything else the pager throws still reaches the caller.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The pager does not take the gesture, so the touch stays with the page, where the
            // image handles the pinch.
            return false;
        }
    }
}

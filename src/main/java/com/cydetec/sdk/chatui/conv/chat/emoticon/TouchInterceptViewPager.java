package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The sticker pager. While a sticker is previewed (long press, then drag) the pager must not take the
 * drag as a page swipe: setShouldPassTouchEventToChild(false) keeps the touch with the page's grid.
 */
public class TouchInterceptViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes as usual.
     */
    private boolean mShouldPassTouchEventToChild = true;

    public TouchInterceptViewPager(Context context) {
        super(context);
    }

    public TouchInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldPassTouchEventToChild(boolean shouldPassTouchEventToChild) {
        mShouldPassTouchEventToChild = shouldPassTouchEventToChild;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While false, the pager never intercepts and the page's grid keeps the whole gesture.
        return mShouldPassTouchEventToChild && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While false, touches that reach the pager itself go unhandled.
        return mShouldPassTouchEventToChild && super.onTouchEvent(ev);
    }
}

/*
 * Moves the row by changing only the translationX of its last child, so the children below it
 * never move and show through as the row slides left. A touch is first watched in
 * onInterceptTouchEvent, which takes it over only once it becomes a horizontal drag. onTouchEvent
 * then follows the finger and, on release, settles the row through setStatus, which also tells the
 * listener.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides open: its first child (the actions, e.g. delete) lies behind its last child (the
 * row); dragging the row left past half the actions' width opens it, anything less closes it again.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    /**
     * The distance a finger must move sideways before the touch counts as a drag and not a tap on
     * a child.
     */
    private final int mTouchSlop;
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;
    private float mDownX;
    private float mDownTranslation;
    private boolean mDragging;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * FrameLayout draws its last child on top, so that child is the row that slides.
     */
    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The open position is the negative width of the first child, e.g. -240 for a 240-pixel action
     * area; with one child it is 0 and the row cannot open.
     */
    private int openOffset() {
        return getChildCount() > 1 ? -getChildAt(0).getWidth() : 0;
    }

    /** Moves the row to the status, animated when smooth, and tells the listener of a change. */
    public void setStatus(Status status, boolean smooth) {
        // The start callbacks fire on every call, even when the status does not change;
        // onStatusChanged fires only on a real change, and mStatus changes at once, before a
        // smooth 200 ms slide has finished.
        float target = status == Status.Open ? openOffset() : 0;
        if (mListener != null) {
            if (status == Status.Open) {
                mListener.onStartOpenAnimation();
            } else {
                mListener.onStartCloseAnimation();
            }
        }
        if (smooth) {
            front().animate().translationX(target).setDuration(200).start();
        } else {
            front().setTranslationX(target);
        }
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Dragging resumes from wherever the row already is, so a drag on an open row
                // starts from the open offset.
                mDownTranslation = front().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance counts here. Past the slop the row takes the touch, and
                // the parent, such as the list, is stopped from taking it for scrolling.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownTranslation = front().getTranslationX();
                // Returning true on down makes the row receive the rest of the gesture when no
                // child has taken the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is clamped between the open offset and 0. For example, with an open
                // offset of -240, a start at 0 and a finger move of -300, the result is max(-240,
                // min(0, -300)) = -240.
                float translation = Math.max(openOffset(), Math.min(0, mDownTranslation + ev.getX() - mDownX));
                front().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The row opens when it is past half the action width. With -240, a release at
                // -150 is below -120 and opens; a release at -100 closes. With no action child it
                // always closes.
                boolean open = openOffset() != 0 && front().getTranslationX() < openOffset() / 2f;
                setStatus(open ? Status.Open : Status.Close, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

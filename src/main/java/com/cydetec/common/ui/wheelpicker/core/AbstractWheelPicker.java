/*
 * Draws a vertical wheel of strings with the selected one on the middle row, turns drags and
 * flings into a pixel offset, and snaps that offset to a whole item when the motion ends.
 * onTouchEvent changes mOffset during a drag and hands it to the Scroller on release. onDraw
 * copies the Scroller's position into mOffset each frame and, once the Scroller is finished, calls
 * settle(), which folds the offset into mItemIndex and resets it to zero. A positive offset moves
 * the items down, bringing earlier indices toward the middle. Subclasses restyle rows by
 * overriding drawItem.
 */
package com.cydetec.common.ui.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected item sits in the middle row, the list is dragged or
 * flung and settles on the nearest item, and the listener hears scrolling, the settled selection
 * and the scroll state (0 idle, 1 dragging, 2 settling).
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * Values passed to onWheelScrollStateChanged; SCROLL_STATE_SCROLLING is sent on release, while
     * the fling and snap run.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> mData = new ArrayList<>();
    /**
     * Number of rows the measured height holds; setItemCount keeps it at least 1.
     */
    protected int mItemCount = 5;
    protected int mItemSpace;
    protected int mTextSize;
    protected int mTextColor = 0xFF888888;
    protected int mCurrentTextColor = Color.BLACK;
    /**
     * Index of the item on the middle row when mOffset is zero; kept within the data, and 0 for
     * empty data.
     */
    protected int mItemIndex;
    protected OnWheelChangeListener mListener;
    protected AbstractWheelDecor mDecor;
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private float mLastY;
    /**
     * Pixels the items are moved from their resting place; it is 0 whenever the wheel is at rest.
     */
    private int mOffset;
    /**
     * Set on release so that onDraw calls settle() once the fling's Scroller has finished.
     */
    private boolean mSettling;
    private final Rect mRect = new Rect();
    private final Rect mIndexRect = new Rect();

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // Defaults are 16sp text and 16dp between rows, converted to pixels with the screen's
        // metrics.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mItemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Height of one row in pixels; every offset-to-index step divides by it.
     */
    protected int itemHeight() {
        return mTextSize + mItemSpace;
    }

    @Override
    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        // Clamps the old selection to the new data; with empty data the min gives -1 and the max
        // lifts it to 0.
        mItemIndex = Math.max(0, Math.min(mItemIndex, mData.size() - 1));
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setItemIndex(int index) {
        // With 10 items, 12 becomes 9 and -3 becomes 0; clearing the offset puts the new item
        // exactly on the middle row.
        mItemIndex = Math.max(0, Math.min(index, Math.max(0, mData.size() - 1)));
        mOffset = 0;
        invalidate();
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    @Override
    public void setItemSpace(int space) {
        mItemSpace = space;
        requestLayout();
    }

    @Override
    public void setItemCount(int count) {
        mItemCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        mTextSize = size;
        requestLayout();
    }

    @Override
    public void clearCache() {
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        mCurrentTextColor = color;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor) {
        mDecor = hasDecor ? decor : null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paint's size is set here too, so measureText uses the current text size.
        mPaint.setTextSize(mTextSize);
        float width = 0;
        for (String s : mData) {
            width = Math.max(width, mPaint.measureText(s));
        }
        int w = (int) width + getPaddingLeft() + getPaddingRight();
        // The height holds mItemCount whole rows, e.g. (16 + 16) * 5 = 160 px plus padding at
        // density 1; resolveSize then honors the parent's constraint.
        int h = itemHeight() * mItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While the Scroller runs, each frame copies its position and asks for the next frame;
        // that chain of frames is also what brings onDraw back to call settle().
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mScroller.isFinished() && mSettling && mTracker == null) {
            settle();
        }
        int ih = itemHeight();
        int centerY = getHeight() / 2;
        // Horizontal centre of the padded content area, used with the paint's CENTER alignment.
        int centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        mPaint.setTextSize(mTextSize);
        // ascent is negative and descent positive, so subtracting their mean from a row's centre
        // gives the baseline that centres the text on it.
        float textCenter = (mPaint.ascent() + mPaint.descent()) / 2;
        // Splits the offset into whole rows and a remainder; Java's / and % truncate toward zero,
        // so with ih 48 and mOffset -70, shift is -1 and partial is -22.
        int shift = mOffset / ih;
        int partial = mOffset % ih;
        // One extra row on each side fills the edges while rows slide in; with 5 rows, i runs from
        // -3 to 3.
        int half = mItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mItemIndex - shift + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * ih + partial;
            // Only a row resting exactly on the middle gets the current colour; during a scroll
            // every row uses mTextColor.
            mPaint.setColor(i == 0 && partial == 0 ? mCurrentTextColor : mTextColor);
            drawItem(canvas, mData.get(index), centerX, y - textCenter, y - centerY);
        }
        if (mDecor != null) {
            mRect.set(0, 0, getWidth(), getHeight());
            mIndexRect.set(0, centerY - ih / 2, getWidth(), centerY + ih / 2);
            mDecor.drawDecor(canvas, mRect, mIndexRect, mPaint);
        }
    }

    /** Draws one item whose row centre is distance pixels from the wheel's centre. */
    protected void drawItem(Canvas canvas, String text, float x, float baseline, float distance) {
        canvas.drawText(text, x, baseline, mPaint);
    }

    private void state(int state) {
        if (mListener != null) {
            mListener.onWheelScrollStateChanged(state);
        }
    }

    /** Turns the scroll offset into whole items and reports the new selection. */
    private void settle() {
        int ih = itemHeight();
        mSettling = false;
        // Rounds the offset to whole rows: with ih 48, an offset of 96 moves the selection back by
        // 2 and -70 moves it forward by 1.
        int moved = Math.round(mOffset / (float) ih);
        mItemIndex = Math.max(0, Math.min(mData.size() - 1, mItemIndex - moved));
        mOffset = 0;
        // Idle is reported before the selection, and the selection is reported on every settle,
        // even when it did not change.
        state(SCROLL_STATE_IDLE);
        if (mListener != null && !mData.isEmpty()) {
            mListener.onWheelSelected(mItemIndex, mData.get(mItemIndex));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) {
            // One tracker lives per gesture: it is obtained on the first event and recycled on
            // release.
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        int ih = itemHeight();
        // Limits that keep the middle row on the data: with 10 items, index 3 and ih 48, the
        // offset runs from -288 (item 9 centred) to 144 (item 0 centred).
        int minOffset = (mItemIndex - (mData.size() - 1)) * ih;
        int maxOffset = mItemIndex * ih;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so a touch catches the wheel where it is; the interrupted
                // offset is settled after this gesture.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps scrolling parents from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                state(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Adds the finger's movement since the last event and clamps it; the cast drops
                // each step's fraction.
                mOffset = (int) Math.max(minOffset, Math.min(maxOffset, mOffset + dy));
                if (mListener != null) {
                    mListener.onWheelScrolling(0, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, read before the tracker is recycled.
                mTracker.computeCurrentVelocity(1000);
                int velocity = (int) mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                state(SCROLL_STATE_SCROLLING);
                mSettling = true;
                mScroller.fling(0, mOffset, 0, velocity, 0, 0, minOffset, maxOffset);
                // The fling's end is rounded to a whole row and clamped, so the wheel always stops
                // with an item centred: with ih 48, an end at 130 snaps to 144.
                int target = Math.round(mScroller.getFinalY() / (float) ih) * ih;
                mScroller.setFinalY(Math.max(minOffset, Math.min(maxOffset, target)));
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}

/*
 * Extends EditText so that a finger lifted over its right or left compound drawable is reported to
 * a registered listener instead of reaching normal text handling. Callers register listeners
 * through the two setters. onTouchEvent does the hit test on ACTION_UP and falls back to
 * EditText's behaviour for every other touch and for any miss.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 可以指定某方位的图片点击
 */
public class XEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Indexes into getCompoundDrawables(), which Android orders left, top, right, bottom; only the
     * left and right entries are read.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    private DrawableLeftListener mLeftListener;
    private DrawableRightListener mRightListener;

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }


    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5995, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the lifting touch is tested, so down and move events still reach EditText.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mRightListener != null) {
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                // The hit area is the drawable's width measured from the view's right edge, e.g.
                // width 600 and a 48-wide drawable accept x from 552; the right side is tested
                // first, so it wins if both areas overlap.
                if (drawableRight != null && event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
                    mRightListener.onDrawableRightClick(this);
                    // Returning true consumes the event, so EditText does not handle it as well.
                    return true;
                }
            }
            if (mLeftListener != null) {
                Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                // The left hit area runs from the view's left edge up to the drawable's width.
                if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
                    mLeftListener.onDrawableLeftClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

}

/*
 * Draws a horizontal bar as up to two left-aligned rounded rectangles: a secondary layer, either
 * full width or sized by secondary progress, and a primary layer painted over it. Both widths
 * scale progress against mMaxValue through calculateWidth, and both draws share one Paint and one
 * RectF. The progress setters clamp to 0..mMaxValue and redraw. The color and max setters only
 * store values, so invokeConfig or a progress call is needed to show them. Set the max first,
 * since clamping uses the current max.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * description:控制横向进度条
 */

public class CommonHorizontalProgressBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected int mProgress;
    private int mSecondaryProgress;
    /**
     * Upper bound for both progress values; it stays 0 unless the XML or setMaxValue sets it.
     */
    private int mMaxValue;
    /**
     * 画笔
     **/
    protected Paint mPaint = new Paint();
    /*次级进度条是否满额显示*/
    private boolean mIsSecondaryFull = true;
    /**
     * 背景和次级进度矩形位置
     **/
    protected RectF mRectF = new RectF();
    /**
     * One radius used for x and y on both layers, in pixels from the dimension attribute.
     */
    protected int mCornerRadius;
    /**
     * 颜色
     **/
    protected int mProgressColor;
    /**
     * A color of 0, the default, makes the matching draw method paint nothing.
     */
    private int mSecondaryProgressColor;

    /**
     * This is the only constructor; with null attrs every number and color stays 0 and the
     * secondary layer stays in full mode.
     */
    public CommonHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHorizontalProgressBar);
            mMaxValue = ta.getInt(R.styleable.CommonHorizontalProgressBar_android_max, 0);
            mProgress = ta.getInt(R.styleable.CommonHorizontalProgressBar_android_progress, 0);
            mSecondaryProgress = ta.getInt(R.styleable.CommonHorizontalProgressBar_android_secondaryProgress, 0);
            mIsSecondaryFull = ta.getBoolean(R.styleable.CommonHorizontalProgressBar_common_isSecondary_full, true);

            mCornerRadius = ta.getDimensionPixelSize(R.styleable.CommonHorizontalProgressBar_common_corner_radius, 0);
            mProgressColor = ta.getColor(R.styleable.CommonHorizontalProgressBar_common_progress_color, 0);
            mSecondaryProgressColor = ta.getColor(R.styleable.CommonHorizontalProgressBar_common_secondaryProgress_color, 0);
            ta.recycle();
        }
        initPaint();
    }

    public void initPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6977,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public float calculateWidth(float currentProgress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentProgress}, this, changeQuickRedirect, false,
                6978, new Class[]{float.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Float arithmetic: with a width of 300 px, max 100 and progress 25, the bar ends at 25 *
        // 300 / 100 = 75 px.
        return currentProgress * getWidth() / mMaxValue;
    }

    public CommonHorizontalProgressBar setMaxValue(int maxValue) {
        // Stores the max without redrawing or reclamping the current progress values.
        mMaxValue = maxValue;
        return this;
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6979,
                new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The float is a fraction of the max: 0.5 with max 200 rounds to 100, and 1.2 gives 240,
        // which is clamped to 200. An int argument selects the other overload and counts units, so
        // setProgress(1) means one unit, not full.
        setProgress(Math.round(mMaxValue * progress));
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6980,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Values outside 0..mMaxValue are pinned to the nearer end before being stored.
        if (progress > mMaxValue) {
            progress = mMaxValue;
        } else if (progress < 0) {
            progress = 0;
        }
        mProgress = progress;
        invalidate();
    }

    public void setSecondaryProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6981,
                new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        setSecondaryProgress(Math.round(mMaxValue * progress));
    }

    public void setSecondaryProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6982,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (progress > mMaxValue) {
            progress = mMaxValue;
        } else if (progress < 0) {
            progress = 0;
        }
        mSecondaryProgress = progress;
        invalidate();
    }

    public CommonHorizontalProgressBar setProgressColor(int progressColor) {
        // Stored only; the change shows on the next redraw.
        mProgressColor = progressColor;
        return this;
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        mSecondaryProgressColor = secondaryProgressColor;
    }

    public void invokeConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6983, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Forces a redraw so color and max changes made through the plain setters appear.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6984,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Secondary first, so the primary layer is painted on top of it.
        drawSecondaryProgress(canvas);
        drawRealProgress(canvas);
    }

    public void drawRealProgress(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6985,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mProgressColor != 0) {
            mPaint.setColor(mProgressColor);
            // Zero progress draws nothing rather than an empty rectangle.
            if (mProgress != 0) {
                mRectF.set(0, 0, calculateWidth(mProgress), getHeight());
                canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
            }
        }
    }

    public void drawSecondaryProgress(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6986,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mSecondaryProgressColor != 0) {
            mPaint.setColor(mSecondaryProgressColor);
            // In full mode the secondary layer is a track spanning the whole view, and
            // mSecondaryProgress is ignored.
            if (mIsSecondaryFull) {
                mRectF.set(0, 0, getWidth(), getHeight());
                canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
            } else {
                if (mSecondaryProgress != 0) {
                    mRectF.set(0, 0, calculateWidth(mSecondaryProgress), getHeight());
                    canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
                }
            }
        }
    }

}

/*
 * Draws the scanner overlay. The frame square is recomputed in every onDraw from the view width,
 * mRectWidth and mTopOffset, so it stays horizontally centred at a fixed top offset. Constructor
 * defaults are density-scaled, and initCustomAttrs overrides them; because the fields are read at
 * draw time, the new values show at the next draw. Each onDraw posts a delayed invalidate of the
 * frame area, so the view keeps redrawing itself. The scan line's position is derived from the
 * clock, which animates it.
 */
package com.cydetec.common.qrcode.qrcodescan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cydetec.common.qrcode.R;

/**
 * The scan frame over the preview: a dimmed mask around a centred square with coloured corners,
 * a scan line moving down it, and the tip text below. Sizes and colours come from the
 * qrcv_* attributes (rect width, top offset, mask/corner/scan line colours, tip text).
 */
public class ScanBoxView extends View {
    /**
     * One Paint is reused for every shape, and each drawing step sets the colour it needs first.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private int mRectWidth;
    private int mTopOffset;
    private int mMaskColor = 0x33000000;
    private int mCornerColor = Color.WHITE;
    private int mCornerLength;
    private int mCornerSize;
    private int mScanLineColor = Color.WHITE;
    private int mScanLineSize;
    private int mAnimTime = 1000;
    private String mTipText;
    private int mTipTextColor = Color.WHITE;
    private int mTipTextSize;
    /**
     * Start of the scan-line animation; the line position comes from the time elapsed since this
     * moment, not from a frame count.
     */
    private long mStart = System.currentTimeMillis();

    public ScanBoxView(Context context) {
        super(context);
        mRectWidth = dp(200);
        mTopOffset = dp(90);
        mCornerLength = dp(20);
        mCornerSize = dp(3);
        mScanLineSize = dp(1);
        mTipTextSize = sp(14);
    }

    /**
     * The value is multiplied by the screen density, and the cast drops any fraction: on a
     * density-3 screen dp(200) gives 600 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int sp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * Only attributes present in the layout replace the current values, because each getter falls
     * back to the field's current value. mTipText has no default: it stays null when the attribute
     * is absent, and then no tip is drawn. The TypedArray is recycled once it has been read.
     */
    public void initCustomAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        mRectWidth = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_rectWidth, mRectWidth);
        mTopOffset = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_topOffset, mTopOffset);
        mMaskColor = a.getColor(R.styleable.QRCodeView_qrcv_maskColor, mMaskColor);
        mCornerColor = a.getColor(R.styleable.QRCodeView_qrcv_cornerColor, mCornerColor);
        mCornerLength = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerLength, mCornerLength);
        mCornerSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerSize, mCornerSize);
        mScanLineColor = a.getColor(R.styleable.QRCodeView_qrcv_scanLineColor, mScanLineColor);
        mScanLineSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_scanLineSize, mScanLineSize);
        mAnimTime = a.getInteger(R.styleable.QRCodeView_qrcv_animTime, mAnimTime);
        mTipText = a.getString(R.styleable.QRCodeView_qrcv_qrCodeTipText);
        mTipTextColor = a.getColor(R.styleable.QRCodeView_qrcv_tipTextColor, mTipTextColor);
        mTipTextSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_tipTextSize, mTipTextSize);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example: a 1080 px wide view with a 600 px frame gives left 240. The frame then spans
        // 240 to 840 across and mTopOffset to mTopOffset+600 down. A frame wider than the view
        // gives a negative left.
        int left = (w - mRectWidth) / 2;
        mFrame.set(left, mTopOffset, left + mRectWidth, mTopOffset + mRectWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // Four rectangles cover everything outside the frame: full-width strips above and below
        // it, and two side pieces level with it. The mask never overlaps the clear square.
        canvas.drawRect(0, 0, w, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mPaint);

        mPaint.setColor(mCornerColor);
        int c = mCornerSize;
        int l = mCornerLength;
        // Each corner is two bars, one horizontal and one vertical. Each bar is mCornerLength long
        // and mCornerSize thick, flush with the frame's outer edge.
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + l, mFrame.top + c, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + c, mFrame.top + l, mPaint);
        canvas.drawRect(mFrame.right - l, mFrame.top, mFrame.right, mFrame.top + c, mPaint);
        canvas.drawRect(mFrame.right - c, mFrame.top, mFrame.right, mFrame.top + l, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - c, mFrame.left + l, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - l, mFrame.left + c, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - l, mFrame.bottom - c, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - c, mFrame.bottom - l, mFrame.right, mFrame.bottom, mPaint);

        // The line cycles once every mAnimTime ms, and Math.max(1, ...) keeps a zero or negative
        // value from dividing by zero. Example: with mAnimTime 1000, 250 ms into a cycle and a 600
        // px frame, the line sits 150 px below the top.
        long elapsed = (System.currentTimeMillis() - mStart) % Math.max(1, mAnimTime);
        int lineY = mFrame.top + (int) (mFrame.height() * elapsed / (float) Math.max(1, mAnimTime));
        mPaint.setColor(mScanLineColor);
        // The line is inset by the corner thickness on both sides, so it runs between the corner
        // bars.
        canvas.drawRect(mFrame.left + c, lineY, mFrame.right - c, lineY + mScanLineSize, mPaint);

        if (mTipText != null) {
            mPaint.setColor(mTipTextColor);
            mPaint.setTextSize(mTipTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The tip's baseline is 24dp below the frame, centred on the view's width.
            canvas.drawText(mTipText, w / 2f, mFrame.bottom + dp(24), mPaint);
        }
        // Asks for a redraw of the frame area after 16 ms. This schedules the next onDraw and
        // keeps the line moving for as long as the view is drawn.
        postInvalidateDelayed(16, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
    }
}

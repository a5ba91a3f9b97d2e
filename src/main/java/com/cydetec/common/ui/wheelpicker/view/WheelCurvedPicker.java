/*
 * Makes the wheel look like a drum by shrinking and fading each row the further it is from the
 * centre; only the per-item drawing is overridden.
 */
package com.cydetec.common.ui.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A wheel drawn as a cylinder: rows shrink and fade away from the centre. */
public class WheelCurvedPicker extends WheelCrossPicker {
    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float x, float baseline, float distance) {
        // Example: itemHeight 50 and mItemCount 5 give a radius of 150. A row 75 px from the
        // centre then has angle 0.5 and scale cos(π/4), about 0.71. Rows at or beyond the radius
        // are clamped to angle 1 and scale 0, and then floored at 0.1 height and 0.2 alpha.
        float radius = itemHeight() * (mItemCount / 2f + 0.5f);
        float angle = Math.min(1f, Math.abs(distance) / radius);
        float scale = (float) Math.cos(angle * Math.PI / 2);
        int alpha = mPaint.getAlpha();
        canvas.save();
        canvas.scale(1f, Math.max(0.1f, scale), x, baseline);
        // mPaint is shared by every row, so its original alpha is put back after drawing.
        mPaint.setAlpha((int) (alpha * Math.max(0.2f, scale)));
        canvas.drawText(text, x, baseline, mPaint);
        mPaint.setAlpha(alpha);
        canvas.restore();
    }
}

package com.cydetec.common.ui.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Extra drawing over a wheel: rect is the wheel's area, indexRect the selected item's row. */
public abstract class AbstractWheelDecor {
    /**
     * Called after the items are drawn, with the paint still holding the last item's colour and
     * text size.
     */
    public abstract void drawDecor(Canvas canvas, Rect rect, Rect indexRect, Paint paint);
}

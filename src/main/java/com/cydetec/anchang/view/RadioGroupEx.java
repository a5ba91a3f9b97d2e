/*
 * Measures and places its buttons in wrapping rows by handing the work to XCFlowLayout's static
 * helpers, so both views share one row algorithm. onMeasure must measure every visible child
 * before measureRows reads their measured sizes, and onLayout then runs the same row pass within
 * the final width.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons wrap onto further rows when they do not fit in one (laid out as XCFlowLayout does).
 */
public class RadioGroupEx extends RadioGroup {

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // measureRows returns {width, height}, and resolveSize fits each to its spec's limit.
        int[] size = XCFlowLayout.measureRows(this, widthMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        XCFlowLayout.layoutRows(this, r - l);
    }
}

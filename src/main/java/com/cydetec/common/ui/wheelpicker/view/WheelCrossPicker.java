/*
 * A concrete wheel that adds nothing to AbstractWheelPicker and keeps its item drawing;
 * WheelCurvedPicker extends it to change how each row is drawn.
 */
package com.cydetec.common.ui.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.ui.wheelpicker.core.AbstractWheelPicker;

/** A flat wheel: items in straight rows. */
public class WheelCrossPicker extends AbstractWheelPicker {
    public WheelCrossPicker(Context context) {
        super(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

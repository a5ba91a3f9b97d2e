package com.cydetec.common.ui.wheelpicker.widget.curved;

import android.content.Context;

import com.cydetec.common.ui.wheelpicker.view.WheelCurvedPicker;
import com.cydetec.common.ui.wheelpicker.widget.IDigital;

import java.util.ArrayList;
import java.util.List;

/** Hours 00..23; the item index is the hour. */
public class WheelHourPicker extends WheelCurvedPicker implements IDigital {
    public WheelHourPicker(Context context) {
        super(context);
        // Fills the wheel in the constructor, so it has data before its first measure.
        setDigitType(1);
    }

    /** Any type lists every hour. */
    @Override
    public void setDigitType(int type) {
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(String.format("%02d", h));
        }
        // setData keeps the current index, clamped to 0..23.
        setData(hours);
    }
}

package com.cydetec.common.ui.wheelpicker.widget.curved;

import android.content.Context;

import com.cydetec.common.ui.wheelpicker.view.WheelCurvedPicker;
import com.cydetec.common.ui.wheelpicker.widget.IDigital;

import java.util.ArrayList;
import java.util.List;

/** Minutes in steps of ten (00, 10, ... 50); the item index is minute / 10. Type 3 is that step. */
public class WheelMinutePicker extends WheelCurvedPicker implements IDigital {
    public WheelMinutePicker(Context context) {
        super(context);
        setDigitType(3);
    }

    @Override
    public void setDigitType(int type) {
        List<String> minutes = new ArrayList<>();
        // Six items, 00 to 50; index 4 is minute 40.
        for (int m = 0; m < 60; m += 10) {
            minutes.add(String.format("%02d", m));
        }
        // setData keeps the current index, clamped to 0..5.
        setData(minutes);
    }
}

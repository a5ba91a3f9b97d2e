/*
 * Stand-in for the jaaksi PickerView library's PickerView (org.jaaksi.pickerview), which no registry serves.
 * Written from the callers: one scrolling column of a picker, built on the framework's NumberPicker. The static
 * defaults are what the app sets once for every column (sizes in dp and sp).
 */
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.os.Build;
import android.widget.NumberPicker;

/**
 * Text colour, size and indicator defaults are read once at construction, only on Android 10 or
 * later; setItems replaces the labels, pads an empty list with one blank row and clamps the kept
 * selection.
 */
public class PickerView extends NumberPicker {
    public static int sDefaultVisibleItemCount = 5;
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;
    public static boolean sDefaultDrawIndicator = true;
    public static int sOutTextSize = 18;
    public static int sCenterTextSize = 22;
    public static int sCenterColor = 0xff000000;
    public static int sOutColor = 0xff999999;

    public PickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(sCenterColor);
            setTextSize(sCenterTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            if (!sDefaultDrawIndicator) {
                setSelectionDividerHeight(0);
            }
        }
    }

    /** Shows these labels, keeping the selected position where it still fits. */
    public void setItems(CharSequence[] labels) {
        int keep = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        String[] shown = new String[Math.max(1, labels.length)];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = i < labels.length ? String.valueOf(labels[i]) : "";
        }
        setDisplayedValues(shown);
        setValue(Math.min(keep, getMaxValue()));
        setWrapSelectorWheel(sDefaultIsCirculation);
    }
}

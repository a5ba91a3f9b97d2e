/*
 * Contract shared by the wheel pickers, covering their data, selection, listener, look and
 * optional decoration, so callers can configure a wheel without knowing its concrete class.
 */
package com.cydetec.common.ui.wheelpicker.core;

import java.util.List;

/** What every wheel picker offers. */
public interface IWheelPicker {
    void setData(List<String> data);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    void setItemIndex(int index);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setTextColor(int color);

    void setTextSize(int size);

    void clearCache();

    void setCurrentTextColor(int color);

    void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor);
}

package com.cydetec.common.ui.wheelpicker.widget;

/** A numeric wheel whose step can be set (e.g. 3: minutes in steps of ten). */
public interface IDigital {
    /**
     * Both shown pickers ignore the type and always build the same list.
     */
    void setDigitType(int type);
}

/*
 * Callbacks for a date picker: cancellation, a chosen start and end, and dismissal.
 */
package com.cydetec.anchang.view.calendar;

public interface DateSelectListener {

    void cancel();

    void selectDate(String start, String end);

    void dismiss();

}

/*
 * Stand-in for ncalendar's OnCalendarMultipleChangedListener (com.necer), which no registry serves: in multiple
 * mode, told the shown year and month, every selected date (in the order chosen) and those in the shown month.
 */
package com.necer.listener;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.List;

public interface OnCalendarMultipleChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> totalSelectList,
                          List<LocalDate> currentSelectList);
}

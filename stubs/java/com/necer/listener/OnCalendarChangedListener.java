/*
 * Stand-in for ncalendar's OnCalendarChangedListener (com.necer), which no registry serves: in single mode,
 * told the shown year and month and the selected date (null when cleared).
 */
package com.necer.listener;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate);
}

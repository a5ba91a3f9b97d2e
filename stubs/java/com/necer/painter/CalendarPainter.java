/*
 * Stand-in for ncalendar's CalendarPainter (com.necer), which no registry serves: draws one day cell of a
 * calendar. selectedDates is the calendar's whole selection, so a painter can join the days between two of them.
 */
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.List;

public interface CalendarPainter {
    void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inShownMonth, boolean enabled,
                   List<LocalDate> selectedDates);
}

/*
 * Stand-in for ncalendar's MonthCalendar (com.necer), which no registry serves: the month view of BaseCalendar.
 */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class MonthCalendar extends BaseCalendar {
    public MonthCalendar(Context context) {
        super(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

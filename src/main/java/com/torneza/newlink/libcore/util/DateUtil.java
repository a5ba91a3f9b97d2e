package com.torneza.newlink.libcore.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device's time zone.
 */
public class DateUtil {

    public static String getDateToString(long milliseconds, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread safe. Locale.CHINA
        // fixes month and day names; the zone is the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * Midnight of this week's Monday.
     */
    public static long getTimeOfWeekStart() {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 mod 7 gives Monday 0 to Sunday 6.
        // Wednesday (4): 9 % 7 = 2 days back.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /**
     * The date {@code days} days before today, as yyyy-MM-dd.
     */
    public static String getBeforeData(int days) {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        // A negative count gives a date after today.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return getDateToString(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    /**
     * Calendar days from the first time to the second: 0 on the same day, 1 for the next day.
     */
    public static int getDayOffset(long from, long to) {
        Calendar start = startOfDay(from);
        Calendar end = startOfDay(to);
        int days = 0;
        // Steps one calendar day at a time, so a daylight-saving day still counts as one. Negative
        // when to is earlier; the loop runs once per day of the gap.
        int step = start.before(end) ? 1 : -1;
        while (start.get(Calendar.YEAR) != end.get(Calendar.YEAR) || start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_MONTH, step);
            days += step;
        }
        return days;
    }

    private static Calendar startOfDay(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}

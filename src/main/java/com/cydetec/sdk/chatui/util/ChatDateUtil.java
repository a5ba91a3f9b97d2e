package com.cydetec.sdk.chatui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times of the chat screen: the time bars between messages, read marks and card dates. */
public class ChatDateUtil {
    /** Messages further apart than this get a time bar between them. */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;

    public static boolean haveTimeGap(long earlierMs, long laterMs) {
        // Argument order does not matter; messages exactly five minutes apart get no bar.
        return Math.abs(laterMs - earlierMs) > TIME_GAP_MS;
    }

    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String formatChatTime(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMs);
        String pattern;
        // The year is compared first because the day-of-year checks below only hold within one
        // year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天 " + format("HH:mm", timeMs);
        } else {
            pattern = "MM-dd HH:mm";
        }
        return format(pattern, timeMs);
    }

    /**
     * Read marks use the same format as the time bars.
     */
    public static String formatMarkReadTime(long timeMs) {
        return formatChatTime(timeMs);
    }

    public static String formatPublicCardTime(long timeMs) {
        return format("yyyy-MM-dd", timeMs);
    }

    private static String format(String pattern, long timeMs) {
        // A new formatter per call, so no SimpleDateFormat is shared between threads. Locale.CHINA
        // fixes the output whatever the device language; the time zone is the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMs));
    }
}

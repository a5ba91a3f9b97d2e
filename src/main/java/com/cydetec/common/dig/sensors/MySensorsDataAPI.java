/*
 * Singleton holding session facts for analytics: the first-start day and first-start flag persist
 * in a private preferences file reached through the app context, while the resume-from-background
 * flag and login id live only in memory. Without an app context, reads return false and writes do
 * nothing.
 */
package com.cydetec.common.dig.sensors;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

/**
 * App-session facts for analytics: first day since install and first start (kept in preferences),
 * return from background, and the ids events are attributed to.
 */
public final class MySensorsDataAPI {
    private static final String PREFS = "dig_sensors";
    private static final MySensorsDataAPI INSTANCE = new MySensorsDataAPI();

    /** When the current app session started (event time). */
    public static long sAppStartTime;

    private boolean mResumeFromBackground;
    private String mLoginId = "";

    private MySensorsDataAPI() {
    }

    public static MySensorsDataAPI getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextHolder.appContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True on the calendar day of the first start. */
    public boolean isFirstDay() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return false;
        }
        // On a fresh install the first call stores now and returns true; afterwards the stored
        // time is compared with today, so a first start on Monday gives true all Monday and false
        // from Tuesday.
        long first = sp.getLong("first_day", 0);
        if (first == 0) {
            first = System.currentTimeMillis();
            sp.edit().putLong("first_day", first).apply();
        }
        return DateUtils.isToday(first);
    }

    public boolean isFirstTime() {
        SharedPreferences sp = prefs();
        // Without a context this gives false, not the default true a fresh install reads from the
        // preferences.
        return sp != null && sp.getBoolean("first_time", true);
    }

    public void setIsFirstTime(boolean firstTime) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean("first_time", firstTime).apply();
        }
    }

    public boolean getResumeFromBackground() {
        return mResumeFromBackground;
    }

    public void setResumeFromBackground(boolean resume) {
        mResumeFromBackground = resume;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public String getDistinctId() {
        Context context = ContextHolder.appContext();
        // Same device id as DigUtils.getDuId, read the same way.
        return context == null ? "" : DeviceUtil.getDeviceID(context);
    }
}

/*
 * Fills a curved wheel with day labels starting at a chosen day, each showing the month, day and
 * weekday. It pads with the next month's days so the list reaches about 30 entries. Year, month
 * and day come from a Calendar shared by every instance, or from the constructor. initData
 * rebuilds the list and hands it to the parent through super.setData, since the public setData
 * always throws. setCurrentMonth, setCurrentYear and setCurrentYearAndMonth clamp their input,
 * update the shared Calendar and then rebuild, and each method first offers its call to
 * PatchProxy.
 */
package com.cydetec.common.ui.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.common.ui.wheelpicker.view.WheelCurvedPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * date picker
 */
public class WheelBrokerDayPicker extends WheelCurvedPicker {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final HashMap<Integer, List<String>> DAYS = new HashMap<>();

    /**
     * Shared by every instance; setMonth and setYear change it for all pickers.
     */
    private static final Calendar C = Calendar.getInstance();

    /**
     * Month length, month and year of the last built list; initData compares against them to skip
     * needless rebuilds.
     */
    private int maxDay;
    private int dataMonth;
    private int dataYear;

    private List<String> days = new ArrayList<>();

    /**
     * These defaults are read from the shared Calendar when the instance is created, so they
     * follow any earlier setMonth or setYear call on another picker.
     */
    private int day = C.get(Calendar.DAY_OF_MONTH);
    private int month = C.get(Calendar.MONTH) + 1;
    private int year = C.get(Calendar.YEAR);
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
     */
    private String[] weekOfDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public WheelBrokerDayPicker(Context context) {
        super(context);
        init();
    }

    public WheelBrokerDayPicker(Context context, int currentDay, int currentMonth, int currentYear) {
        super(context);
        day = currentDay;
        month = currentMonth;
        year = currentYear;
        init();
    }

    public WheelBrokerDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7533, new Class[0], Void.TYPE).isSupported)
            return;
        initData();
        // Starts the wheel on the first entry, which is the chosen day.
        this.setItemIndex(0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE).isSupported)
            return;
        final int maxDayOfMonth = daysInMonth(year, month);
        // The list is rebuilt only when the month, year or month length differs from the last
        // build; the first call always builds because maxDay starts at 0.
        if (maxDayOfMonth == maxDay && month == dataMonth && year == dataYear) {
            return;
        }
        maxDay = maxDayOfMonth;
        dataMonth = month;
        dataYear = year;
        List<String> list = new ArrayList<>();
        int bottomOfDay30 = 30;
        // Example: starting on day 25 of February 2023 (28 days) adds days 25 to 28, four entries.
        for (int i = day; i <= maxDayOfMonth; i++){
            list.add(month + "月 " + i + " 日 " + getDayOfWeek(year, month, i));
        }
        // 不足 30 天时用下个月的日期补齐
        int n = maxDayOfMonth - day;
        // Continuing the example, n is 3 and bottomOfDay30 is 27, so days 1 to 26 of March follow,
        // 30 entries in total. Starting on day 1 of a 31-day month gives n of 30 and 31 entries
        // with no padding.
        if (n < 30) {
            bottomOfDay30 = 30 - n;
            // December rolls over into January of the next year.
            if (month + 1 > 12) {
                for (int i = 1; i < bottomOfDay30; i++) {
                    list.add("1 " + "月 "+ i + " 日 " +getDayOfWeek(year + 1, 1, i));
                }
            }else{
                // Bounding by the next month's length stops the loop at that month's last day when
                // the month is shorter than the padding.
                for (int i = 1; i < bottomOfDay30 && i <= daysInMonth(year, month + 1); i++) {
                    list.add((month+1) + " 月 "+ i + " 日 " + getDayOfWeek(year, month + 1, i));
                }
            }
        }
        days = list;

        // super is called because this class's own setData throws.
        super.setData(list);
    }

    /**
     * 根据年月日计算当天是星期几
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 星期
     */
    private String getDayOfWeek(int year, int month, int day) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 7535, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The Date constructor takes years since 1900 and a 0-based month, hence the offsets.
        Date date = new Date(year - 1900, month - 1, day);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    private static int daysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear resets every field, including the time, so only the given year and month decide
        // the result; for 2024 and month 2 this gives 29.
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setData(List<String> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7536, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        // Data from outside is refused; the list can only come from initData.
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setCurrentDay(int currentDay) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentDay)}, this, changeQuickRedirect, false, 7537, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Clamped to 1..maxDay, so for example 40 becomes 31 in a 31-day month. This only stores
        // the value; the list changes only when a later month or year change triggers a rebuild.
        day = Math.min(Math.max(currentDay, 1), maxDay);
    }

    /**
     * 设置选中 Item
     *
     * @param position 数据 index
     */
    public void setCurrentDaySelectedIndex(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7538, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // position is an index into the built list, not a day of the month.
        this.setItemIndex(position);
    }

    public void setCurrentMonth(int month) {
        if (PatchProxy.proxy(new Object[]{new Integer(month)}, this, changeQuickRedirect, false, 7539, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        setMonth(month);
        initData();
    }

    private void setMonth(int month) {
        if (PatchProxy.proxy(new Object[]{new Integer(month)}, this, changeQuickRedirect, false, 7540, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // The month is 1-based here and 0-based in Calendar, hence the minus 1 when it is stored
        // in C.
        this.month = Math.min(Math.max(month, 1), 12);
        C.set(Calendar.MONTH, this.month - 1);
    }

    public void setCurrentYear(int year) {
        if (PatchProxy.proxy(new Object[]{new Integer(year)}, this, changeQuickRedirect, false, 7541, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        setYear(year);
        initData();
    }

    private void setYear(int year) {
        if (PatchProxy.proxy(new Object[]{new Integer(year)}, this, changeQuickRedirect, false, 7542, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Clamped to at least 1; the upper bound leaves room for the year + 1 used for December
        // padding.
        this.year = Math.min(Math.max(year, 1), Integer.MAX_VALUE - 1);
        C.set(Calendar.YEAR, this.year);
    }

    public void setCurrentYearAndMonth(int year, int month) {
        if (PatchProxy.proxy(new Object[]{new Integer(year), new Integer(month)}, this, changeQuickRedirect, false, 7543, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // The year is set before the month, and one rebuild covers both changes instead of two.
        setYear(year);
        setMonth(month);
        initData();
    }
}

/*
 * Shows a full-screen popup with five wheels for year, month, day, hour and minute, seeded from a
 * default time string and writing the chosen value into the given TextView in the caller's date
 * pattern. The pattern also decides which wheels are visible: "yyyy/MM/dd" hides hour and minute,
 * "HH:mm" hides year, month and day, and any other pattern shows all five. Each wheel's change
 * listener parses its selected label back into one of five int fields and enlarges it through
 * setTextviewSize; the month listener also rebuilds the day list for the new month. Confirm copies
 * the five fields into the shared Calendar and formats it.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.adapter.TextAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * PopupWindow of a time selection dialog that contains year，month,day,hour, minute.
 */
public class TimePopUpWindowAll extends PopupWindow {

    /**
     * Hook read by every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    Context mContext;

    List<String> list_year;
    List<String> list_month;
    List<String> list_day;
    List<String> list_hour;
    List<String> list_minute;

    TextAdapter list_year_adapter;
    TextAdapter list_month_adapter;
    TextAdapter list_day_adapter;
    TextAdapter list_hour_adapter;
    TextAdapter list_minute_adapter;

    String[] strs_year;
    String[] strs_month;
    String[] strs_day;
    String[] strs_hour;
    String[] strs_minute;

    String mTitle;
    /**
     * Pattern used both to choose the visible wheels and to format the confirmed value; it is
     * compared with equals, so it must not be null.
     */
    String dateFormat;

    /*
     * year, month, day, hour, min
     */
    int year = 0;
    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH; day runs from 1 to the month's length,
     * hour from 0 to 23 and minute from 0 to 59.
     */
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;

    public TimePopUpWindowAll(final String title, Context context, final TextView textView,
                              String defaultTime, String dateFormat) {
        this.mTitle = title;
        this.mContext = context;
        this.dateFormat = dateFormat;

        View view = LayoutInflater.from(mContext).inflate(R.layout.show_time_all, null);
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        list_day = new ArrayList<>();
        list_hour = new ArrayList<>();
        list_minute = new ArrayList<>();

        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        final WheelView wv1 = (WheelView) view.findViewById(R.id.show_year);
        final WheelView wv2 = (WheelView) view.findViewById(R.id.show_month);
        final WheelView wv3 = (WheelView) view.findViewById(R.id.show_day);
        final WheelView wv4 = (WheelView) view.findViewById(R.id.show_hour);
        final WheelView wv5 = (WheelView) view.findViewById(R.id.show_minute);

        //The circle picker shows
        wv2.setCyclic(true);
        wv3.setCyclic(true);

        //Only shows the date
        if (dateFormat.equals("yyyy/MM/dd")) {
            wv4.setVisibility(View.GONE);
            wv5.setVisibility(View.GONE);
        } else if (dateFormat.equals("HH:mm")) { //Only shows the time
            wv1.setVisibility(View.GONE);
            wv2.setVisibility(View.GONE);
            wv3.setVisibility(View.GONE);
        }

        TextView tv_title = (TextView) view.findViewById(R.id.tv_show_time_all_title);
        tv_title.setText(mTitle);

        // 初始化时间
        final Calendar calendar = Calendar.getInstance();

        // An empty or null default leaves the calendar at the current date and time.
        if (!TextUtils.isEmpty(defaultTime)) {
            try {
                // With the time-only format, text of up to 5 characters is parsed as HH:mm.
                // Otherwise "yyyy/MM/dd" is 10 characters, so text shorter than 11 is parsed as a
                // date only and longer text as a date plus HH:mm.
                if (dateFormat.equals("HH:mm") && defaultTime.length() < 6) {
                    // Only hour and minute are copied from the parsed time, so the date part stays
                    // today rather than taking the parser's default date.
                    Calendar time = Calendar.getInstance();
                    time.setTime(new SimpleDateFormat("HH:mm").parse(defaultTime));
                    calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                } else if (defaultTime.length() < 11) {
                    // A string such as "09:30" under a pattern other than "HH:mm" is shorter than
                    // 11, fails to parse here and leaves the current time.
                    calendar.setTime(dFormat.parse(defaultTime));
                } else {
                    calendar.setTime(dtFormat.parse(defaultTime));
                }
            } catch (ParseException e) {
                // On any parse failure the wheels open on the current date and time.
                e.printStackTrace();
            }
        }
        this.year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so this shifts them to 1 to 12; the wheels subtract 1 again
        // to get their index.
        this.month = calendar.get(Calendar.MONTH) + 1;
        int dayl = this.day = calendar.get(Calendar.DATE);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        // Length of the seeded month, e.g. 29 for February of a leap year or 30 for April; it
        // sizes the initial day list.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        System.out.println(year + " " + month + " " + dayl + " " + hour);

        // year
        for (int i = 0; i < 30; i++) {
            // Thirty entries from year minus 15 to year plus 14, so the seeded year sits at index
            // 15.
            String cur_year = (year + i - 15) + "年";

            list_year.add(cur_year);
        }

        // month
        for (int i = 1; i <= 12; i++) {
            String cur_month = i + "月";

            list_month.add(cur_month);
        }

        // day
        for (int i = 1; i <= maxDay; i++) {
            String cur_day = i + "日";

            list_day.add(cur_day);
        }

        // hour
        for (int i = 0; i < 24; i++) {
            list_hour.add(i + "时");
        }

        // minute
        for (int i = 0; i < 60; i++) {
            String cur_min = i + "分";

            list_minute.add(cur_min);
        }
        strs_year = list_year.toArray(new String[list_year.size()]);
        strs_month = list_month.toArray(new String[12]);
        strs_day = list_day.toArray(new String[maxDay]);
        strs_hour = list_hour.toArray(new String[24]);
        strs_minute = list_minute.toArray(new String[list_minute.size()]);

        list_year_adapter = new TextAdapter(mContext, strs_year, 0, 24, 16);
        list_month_adapter = new TextAdapter(mContext, strs_month, 0, 24, 16);
        list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);
        list_hour_adapter = new TextAdapter(mContext, strs_hour, 0, 24, 16);
        list_minute_adapter = new TextAdapter(mContext, strs_minute, 0, 24, 16);

        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5984, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Label to number: the selected label, e.g. the one at index 15, has "年" stripped
                // and is parsed back into year.
                String yearStr = list_year_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(yearStr, list_year_adapter);
                year = new Integer(yearStr.replace("年", ""));
            }
        });
        wv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5985, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String monthStr = list_month_adapter.getItemText(wheel.getCurrentItem()) + "";
                // The wheel index is 0-based like Calendar.MONTH, so it is passed directly;
                // setting day 1 keeps the date valid in every month, so getActualMaximum reports
                // the selected month's length within the current year field.
                calendar.set(year, wheel.getCurrentItem(), 1);
                int maxDay_v = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Rebuilds the day labels 1 to maxDay_v and installs a new adapter on the day
                // wheel, replacing list_day_adapter so the day listener reads labels from the new
                // list.
                list_day.clear();
                for (int i = 1; i <= maxDay_v; i++) {
                    String cur_day = i + "日";
                    list_day.add(cur_day);
                }
                strs_day = list_day.toArray(new String[maxDay_v]);
                list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);

                wv3.setViewAdapter(list_day_adapter);
                // Clamps the chosen day to the new month's length, e.g. day 31 with April selected
                // becomes 30 and the day wheel moves to index 29; a day that still fits is kept.
                if (day > maxDay_v) {
                    day = maxDay_v;
                    wv3.setCurrentItem(day - 1);
                }

                setTextviewSize(monthStr, list_month_adapter);
                // month is updated last, after the day list already reflects the selected month.
                month = new Integer(monthStr.replace("月", ""));
            }
        });
        wv3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5986, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String dayStr = list_day_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(dayStr, list_day_adapter);
                // Same steps as the other wheels: the label "12日" becomes day 12.
                day = new Integer(dayStr.replace("日", ""));
            }
        });

        wv4.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5987, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String hourStr = list_hour_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(hourStr, list_hour_adapter);
                hour = new Integer(hourStr.replace("时", ""));
            }
        });
        wv5.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5988, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String dayStr = list_minute_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(dayStr, list_minute_adapter);
                minute = new Integer(dayStr.replace("分", ""));
            }
        });

        wv1.setViewAdapter(list_year_adapter);
        wv2.setViewAdapter(list_month_adapter);
        wv3.setViewAdapter(list_day_adapter);
        wv4.setViewAdapter(list_hour_adapter);
        wv5.setViewAdapter(list_minute_adapter);
        //默认选择当前日期
        wv1.setCurrentItem(year - (year - 15));
        // The year wheel goes to index 15, the middle entry that holds the seeded year; month and
        // day subtract 1 because their labels start at 1, while hour and minute map directly
        // because theirs start at 0.
        wv2.setCurrentItem(month - 1);
        wv3.setCurrentItem(day - 1);
        wv4.setCurrentItem(hour - 0);
        wv5.setCurrentItem(minute - 0);

        // The content fills the whole screen, so a tap beside the dialog lands on the root view,
        // whose click listener below dismisses the popup.
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        TextView tv_cancel = (TextView) view.findViewById(R.id.bt_show_time_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.bt_show_time_confirm);


        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click before anything else
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5989, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        // 确定
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5990, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // All five fields are written back, month minus 1 for Calendar's 0-based months,
                // so hidden wheels still contribute their seeded values; with pattern "HH:mm",
                // hour 8 and minute 7 give "08:07" whatever the date fields hold.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Output in each of the three recognised patterns has a length that routes it to
                // the matching parse branch, so the text written back can be passed in again as
                // defaultTime.
                SimpleDateFormat format = new SimpleDateFormat(TimePopUpWindowAll.this.dateFormat, Locale.CHINA);
                String dateString = format.format(calendar.getTime());
                textView.setText(dateString);
                dismiss();
            }
        });
        // 点击空白处时，隐藏掉pop窗口
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5991, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

    }

    /**
     * Sets every item view whose text equals the given label to size 24 and the rest to 16; each
     * view from the adapter is cast to TextView, and the comparison uses the full label including
     * its suffix, such as "月".
     */
    public void setTextviewSize(String curriteItemText, TextAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{curriteItemText, adapter}, this, changeQuickRedirect, false, 5983, new Class[]{String.class, TextAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(24);
            } else {
                textvew.setTextSize(16);
            }
        }
    }
}

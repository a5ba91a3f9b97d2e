/*
 * Shows a full-screen date popup with year, month and day wheels that offer only dates from the
 * year 2000 up to today. The year listener rebuilds the month list, cutting it off at the current
 * month when the current year is chosen, and then calls the month listener directly. The month
 * listener rebuilds the day list, cutting it off at today's day when the current month is chosen.
 * The shared year, month and day fields track the selection, and the confirm button formats them
 * as yyyy/MM/dd into the given TextView. The wheels start at the date passed in as a
 * slash-separated string, or at today when that string is empty.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.adapter.TextAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TimePopUpWindow2 extends PopupWindow {
    int year = 0;
    int month = 0;
    int day = 0;
    String mTitle;
    Context mContext;
    List<String> list_year;
    List<String> list_month;
    List<String> list_day;

    String[] strs_year;
    String[] strs_month;
    String[] strs_day;
    TextAdapter list_year_adapter;
    TextAdapter list_month_adapter;
    TextAdapter list_day_adapter;

    public TimePopUpWindow2(String title, Context context, final TextView textview, String time) {
        this.mTitle = title;
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_time2, null);
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        list_day = new ArrayList<>();

        TextView title_tv = (TextView) view.findViewById(R.id.tv_lbl_time);
        title_tv.setText(mTitle);

        final WheelView show_year = (WheelView) view.findViewById(R.id.show_date);
        final WheelView show_month = (WheelView) view.findViewById(R.id.show_hour);
        final WheelView show_day = (WheelView) view.findViewById(R.id.show_minute);
        show_month.setCyclic(true);

        final Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        // year_list, month_list and day_list hold today's values for the listeners, which compare
        // against them to stop the lists at today.
        final int year_list = year;
        month = c.get(Calendar.MONTH) + 1;
        final int month_list = month;
        day = c.get(Calendar.DAY_OF_MONTH);

        final int day_list = day;
        int max_year = 0;
        // Number of years after 2000. The year field is then reused as the base 2000 for the
        // labels, e.g. a current year 24 past 2000 gives 25 entries.
        max_year = year - 2000;
        year = 2000;

        System.out.println(c.get(Calendar.DAY_OF_MONTH));

        // years from 2000 up to the current one
        for (int i = 0; i <= max_year; i++) {
            String date = year + i + "年";
            list_year.add(date);
        }

        // With a single year, that year is the current one, so the months stop at the current
        // month.
        if (list_year.size() == 1) {
            for (int i = 1; i <= month; i++) {
                String date = i + "月";
                list_month.add(date);
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                String date = i + "月";
                list_month.add(date);
            }
        }

        // The first day list stops at today's day, which fits the current month shown at the
        // start.
        for (int i = 1; i <= day; i++) {
            String date = i + "日";
            list_day.add(date);
        }

        strs_year = list_year.toArray(new String[list_year.size()]);
        strs_month = list_month.toArray(new String[list_month.size()]);
        strs_day = list_day.toArray(new String[list_day.size()]);

        // A one-item day wheel is made non-cyclic; longer lists wrap around.
        if (strs_day.length == 1) {
            show_day.setCyclic(false);
        } else {
            show_day.setCyclic(true);
        }


        list_year_adapter = new TextAdapter(mContext, strs_year, 0, 24, 16);
        list_month_adapter = new TextAdapter(mContext, strs_month, 0, 24, 16);
        list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);

        // One-slot holder that lets the year listener, created first, call the month listener,
        // which is assigned only when it is registered below.
        final OnWheelChangedListener[] month_changed = new OnWheelChangedListener[1];

        show_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String info = "" + list_year_adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(info, list_year_adapter);
                year = new Integer(info.replace("年", ""));
                list_month.clear();
                // the current year only offers months up to today
                if (year == year_list) {
                    for (int i = 1; i <= month_list; i++) {
                        String date = i + "月";
                        list_month.add(date);
                    }
                    strs_month = list_month.toArray(new String[month_list]);
                } else {
                    for (int i = 1; i <= 12; i++) {
                        String date = i + "月";
                        list_month.add(date);
                    }
                    strs_month = list_month.toArray(new String[12]);
                }
                list_month_adapter = new TextAdapter(mContext, strs_month, 0, 24, 16);
                show_month.setViewAdapter(list_month_adapter);
                // Keeps the month index but clamps it to the new list, e.g. item 11 becomes item 2
                // when only three months remain; the month listener is then called explicitly so
                // the days are rebuilt as well.
                int month_item = Math.min(show_month.getCurrentItem(), strs_month.length - 1);
                show_month.setCurrentItem(month_item);
                month_changed[0].onChanged(show_month, month_item, month_item);
                setTextviewSize(info, list_month_adapter);
            }
        });

        show_month.addChangingListener(month_changed[0] = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String info = "" + list_month_adapter.getItemText(wheel.getCurrentItem());
                c.set(year, month, day);

                // month must be updated before the current-month comparison below.
                month = new Integer(info.replace("月", ""));

                // first day of the next month minus one gives the last day of this month
                c.set(year, wheel.getCurrentItem() + 1, 1);
                c.add(Calendar.DATE, -1);

                list_day.clear();

                // In the current month of the current year, only days up to today are offered;
                // otherwise the full month length computed above is used.
                if (year == year_list && month == month_list) {
                    for (int i = 1; i <= day_list; i++) {
                        String date = i + "日";
                        list_day.add(date);
                    }
                    strs_day = list_day.toArray(new String[day_list]);
                } else {
                    int max_day = c.get(Calendar.DAY_OF_MONTH);

                    for (int i = 1; i <= max_day; i++) {
                        String date = i + "日";
                        list_day.add(date);
                    }
                    strs_day = list_day.toArray(new String[max_day]);
                }
                if (strs_day.length == 1) {
                    show_day.setCyclic(false);
                } else {
                    show_day.setCyclic(true);
                }
                list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);
                show_day.setViewAdapter(list_day_adapter);
                // Clamps the kept day index to the new list and sets day directly from it, e.g.
                // item 30 on a 30-day list becomes item 29 and day 30.
                int day_item = Math.min(show_day.getCurrentItem(), strs_day.length - 1);
                show_day.setCurrentItem(day_item);
                day = day_item + 1;

                setTextviewSize(info, list_month_adapter);

            }
        });

        show_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String info = "" + list_day_adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(info, list_day_adapter);
                day = new Integer(info.replace("日", ""));
            }
        });

        show_year.setViewAdapter(list_year_adapter);
        show_month.setViewAdapter(list_month_adapter);
        show_day.setViewAdapter(list_day_adapter);

        // Preselects in year, month, day order so each list is rebuilt for its parent before the
        // child index is set. The string is split on slashes into year, month and day parts.
        if (!time.equals("")) {
            String[] time_sub = time.split("/");
            for (int i = 0; i < list_year.size(); i++) {
                // Matches the year part against the labels; if none matches, the year wheel keeps
                // its current item.
                if (list_year.get(i).equals(time_sub[0] + "年")) {
                    show_year.setCurrentItem(i);
                    break;
                }
            }

            // A leading zero is removed before parsing, e.g. 07 becomes 7 and item 6 is selected.
            if (time_sub[1].startsWith("0")) {
                time_sub[1] = time_sub[1].replace("0", "");
            }
            show_month.setCurrentItem(Integer.parseInt(time_sub[1]) - 1);

            if (time_sub[2].startsWith("0")) {
                time_sub[2] = time_sub[2].replace("0", "");
            }
            // Spaces are also removed from the day part before parsing; the selected index is the
            // day minus one.
            show_day.setCurrentItem(Integer.parseInt(time_sub[2].replace(" ", "")) - 1);

        } else {
            //initial the current time
            show_year.setCurrentItem(year_list - 2000);
            // Indexes are values minus one, and the year index counts from 2000.
            show_month.setCurrentItem(month_list - 1);
            show_day.setCurrentItem(day_list - 1);
        }

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_show_time_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView bt_sure = (TextView) view.findViewById(R.id.bt_show_time_confirm);
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the output from the shared fields; the Calendar's time of day is left as
                // it is, and the format prints only the date.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                String time = sdf.format(c.getTime());

                textview.setText(time);

                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Walks the views the adapter reports and sizes each by whether its text equals the given
     * label: 24 for a match, 16 otherwise.
     */
    public void setTextviewSize(String curriteTextStr, TextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteTextStr.equals(currentText)) {
                textvew.setTextSize(24);
            } else {
                textvew.setTextSize(16);
            }
        }
    }

}

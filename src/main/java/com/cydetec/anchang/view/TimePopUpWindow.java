/*
 * Shows a full-screen popup with four wheels for year, month, day and hour, seeded from the text
 * already in the given TextView, or from the current time if that text is empty or does not parse.
 * Each wheel's listener reads the selected label, strips its unit character, stores the number in
 * the shared year, month, day or hour field, and enlarges the selected label through
 * setTextviewSize. Changing the month rebuilds the day wheel to fit that month's length. Confirm
 * writes the fields into the shared Calendar and puts the result into the TextView as yyyy/MM/dd
 * HH:00, while cancel or a tap on the background only dismisses.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TimePopUpWindow extends PopupWindow {
    /**
     * Current selection, with month kept one-based; the wheel listeners update these fields and
     * the confirm button reads them.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    String mTitle;
    Context mContext;
    List<String> list_year;
    List<String> list_month;
    List<String> list_day;
    List<String> list_hour;
    /**
     * Array copies of the label lists given to the adapters, so item i of a wheel is element i
     * here.
     */
    String[] strs_year;
    String[] strs_month;
    String[] strs_day;
    String[] strs_hour;
    TextAdapter list_year_adapter;
    TextAdapter list_month_adapter;
    TextAdapter list_day_adapter;
    TextAdapter list_hour_adapter;

    public TimePopUpWindow(String title, Context context, final TextView timeview) {
        this.mTitle = title;
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_time, null);
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        list_day = new ArrayList<>();
        list_hour = new ArrayList<>();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        WheelView show_year = (WheelView) view.findViewById(R.id.show_year);
        WheelView show_month = (WheelView) view.findViewById(R.id.show_month);
        final WheelView show_day = (WheelView) view.findViewById(R.id.show_day);
        WheelView show_hour = (WheelView) view.findViewById(R.id.show_hour);
        show_month.setCyclic(true);
        show_day.setCyclic(true);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_show_time3_title);
        tv_title.setText(title);

        final Calendar c = Calendar.getInstance();
        String timeStr = timeview.getText().toString();
        if (!TextUtils.isEmpty(timeStr)){
            try {
                // Text shorter than eleven characters is parsed as date only, which fits the ten
                // characters of yyyy/MM/dd; longer text must also carry HH:mm. If parsing fails,
                // the Calendar keeps the current time.
                if (timeStr.length() < 11) {
                    c.setTime(sdf.parse(timeStr));
                } else {
                    c.setTime(sdf2.parse(timeStr));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added here and subtracted again wherever the
        // Calendar or a wheel index is set.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);

        // Length of the seeded month, so the first day list fits it, e.g. 29 for a leap-year
        // February.
        int maxday = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println(year + " " + month + " " + day + " " + hour);

        // three years before and two after the selected year
        for (int i = 0; i < 6; i++) {
            // Index 3 holds the seeded year itself, which is why the year wheel starts at item 3.
            String date = year + i - 3 + "年";
            list_year.add(date);
        }

        for (int i = 1; i <= 12; i++) {
            String date = i + "月";
            list_month.add(date);
        }

        for (int i = 1; i <= maxday; i++) {
            String date = i + "日";
            list_day.add(date);
        }

        for (int i = 0; i < 24; i++) {
            String date = i + "时";
            list_hour.add(date);
        }

        strs_year = list_year.toArray(new String[list_year.size()]);
        strs_month = list_month.toArray(new String[12]);
        strs_day = list_day.toArray(new String[maxday]);
        strs_hour = list_hour.toArray(new String[24]);

        list_year_adapter = new TextAdapter(mContext, strs_year, 0, 24, 16);
        list_month_adapter = new TextAdapter(mContext, strs_month, 0, 24, 16);
        list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);
        list_hour_adapter = new TextAdapter(mContext, strs_hour, 0, 24, 16);

        show_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The number is taken back from the label text by dropping the unit suffix, so
                // labels must stay in number-plus-unit form.
                String info = "" + list_year_adapter.getItemText(wheel.getCurrentItem());

                setTextviewSize(info, list_year_adapter);
                year = new Integer(info.replace("年", ""));
            }
        });

        show_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String info = "" + list_month_adapter.getItemText(wheel.getCurrentItem());
                // Moves the Calendar to the first of the chosen month in the current year field so
                // getActualMaximum returns that month's length; using day 1 keeps a large old day
                // from rolling the date into the next month.
                c.set(year, wheel.getCurrentItem(), 1);

                int maxday = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                list_day.clear();
                for (int i = 1; i <= maxday; i++) {
                    String date = i + "日";
                    list_day.add(date);
                }
                strs_day = list_day.toArray(new String[maxday]);
                list_day_adapter = new TextAdapter(mContext, strs_day, 0, 24, 16);
                show_day.setViewAdapter(list_day_adapter);
                // Clamps a day that no longer exists, e.g. day 31 becomes 30 when switching to a
                // 30-day month, and the wheel moves to item 29.
                if (day > maxday) {
                    day = maxday;
                }
                show_day.setCurrentItem(day - 1);
                setTextviewSize(info, list_month_adapter);
                month = new Integer(info.replace("月", ""));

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

        show_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String info = "" + list_hour_adapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(info, list_hour_adapter);
                hour = new Integer(info.replace("时", ""));
            }
        });

        show_year.setViewAdapter(list_year_adapter);
        show_month.setViewAdapter(list_month_adapter);
        show_day.setViewAdapter(list_day_adapter);
        show_hour.setViewAdapter(list_hour_adapter);

        // Initial items follow the seeded values: item 3 is the seeded year, month and day use
        // zero-based indexes, and hours start at 0 so the hour is its own index.
        show_year.setCurrentItem(3);
        show_month.setCurrentItem(month - 1);
        show_day.setCurrentItem(day - 1);
        show_hour.setCurrentItem(hour);

        this.setContentView(view);
        // The popup fills the screen so that the click handler on the root view can dismiss it
        // when the background is tapped.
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
                // Writes the selection into the shared Calendar, which the month listener may have
                // moved to the first of a month; minutes have no wheel, so the shown text always
                // ends in :00.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);
                c.set(Calendar.HOUR_OF_DAY, hour);

                String time = new SimpleDateFormat("yyyy/MM/dd HH", Locale.CHINA).format(c.getTime());
                String showtime = time+":00";
                timeview.setText(showtime);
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
     * Sets the adapter's views whose text equals the selected label to size 24 and all others to
     * 16; the match is by text, so every view with that text is enlarged.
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

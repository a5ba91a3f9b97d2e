/*
 * Shows a full-screen popup with two wheels for picking an hour (0 to 23) and a minute (0 or 30),
 * seeded from the target TextView's text and written back to it as HH:mm on confirm. The
 * constructor builds both label lists, wraps them in adapters and attaches them to the wheels.
 * Each wheel's change listener parses the selected label back into the hour or minute field and
 * enlarges that label through setTextviewSize. The confirm handler copies those two fields into
 * the Calendar the constructor created, formats it and dismisses; cancel and a tap on the root
 * view only dismiss.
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

public class TimePopUpWindow4 extends PopupWindow {
    Context mContext;
    /**
     * Hook read by every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    List<String> list_hour;
    List<String> list_minute;
    TextAdapter list_hour_adapter;
    TextAdapter list_minute_adapter;
    String[] strs_hour;
    String[] strs_minute;
    String mTitle;

    /**
     * Selected hour, 0 to 23; set from the parsed text first, then by the hour wheel's listener,
     * and read on confirm.
     */
    int hour = 0;
    /**
     * Selected minute; only the minute wheel's listener changes it, to 0 or 30, so it starts at 0
     * whatever minute the text held.
     */
    int minute = 0;

    public TimePopUpWindow4(final String title, Context context, final TextView textView) {
        this.mTitle = title;
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.show_time4, null);
        list_hour = new ArrayList<>();
        list_minute = new ArrayList<>();


        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat tFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);


        final WheelView hourWheel = (WheelView) view.findViewById(R.id.show_hour);
        final WheelView minuteWheel = (WheelView) view.findViewById(R.id.show_minute);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_show_time4_title);
        tv_title.setText(mTitle);


        // 初始化时间
        final Calendar calendar = Calendar.getInstance();
        String timeText = textView.getText().toString();
        if (!TextUtils.isEmpty(timeText)) {
            try {
                // "yyyy/MM/dd" is 10 characters, so text shorter than 11 is parsed as a date only
                // (or as HH:mm when it holds no '/') and longer text as a date plus HH:mm.
                if (timeText.indexOf('/') < 0) {
                    // Parsing a bare HH:mm leaves a default date in the calendar, which does not
                    // matter because confirm writes out only hour and minute.
                    calendar.setTime(tFormat.parse(timeText));
                } else if (timeText.length() < 11) {
                    calendar.setTime(dFormat.parse(timeText));
                } else {
                    calendar.setTime(dtFormat.parse(timeText));
                }
            } catch (ParseException e) {
                // On text that does not match the chosen pattern the calendar keeps the current
                // time, so the hour wheel opens at the present hour.
                e.printStackTrace();
            }
        }

        // The hour doubles as the wheel index because the labels run from "0时" at index 0 to "23时"
        // at index 23; for the text "09:30" it is 9.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 小时
        int cur_hour;
        for (int i = 0; i < 24; i++) {
            cur_hour = i;
            list_hour.add(cur_hour + "时");
        }
        // 分钟
        list_minute.add("0分");
        // The minute wheel has just two entries, so index 0 means minute 0 and index 1 means
        // minute 30.
        list_minute.add("30分");


        strs_hour = list_hour.toArray(new String[24]);
        strs_minute = list_minute.toArray(new String[list_minute.size()]);

        list_hour_adapter = new TextAdapter(mContext, strs_hour, 0, 24, 16);
        list_minute_adapter = new TextAdapter(mContext, strs_minute, 0, 24, 16);


        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5978, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the label under the wheel, e.g. index 14 gives "14时", highlights it, then
                // strips the suffix and parses 14 into hour; oldValue and newValue are not used.
                String hourStr = list_hour_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(hourStr, list_hour_adapter);
                hour = new Integer(hourStr.replace("时", ""));
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, changeQuickRedirect, false, 5979, new Class[]{WheelView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Same steps for minutes: the label "30分" becomes minute 30.
                String dayStr = list_minute_adapter.getItemText(wheel.getCurrentItem()) + "";
                setTextviewSize(dayStr, list_minute_adapter);
                minute = new Integer(dayStr.replace("分", ""));
            }
        });

        hourWheel.setViewAdapter(list_hour_adapter);
        minuteWheel.setViewAdapter(list_minute_adapter);
        //默认选择当前日期
        hourWheel.setCurrentItem(hour);
        // minute is still 0 at this point, so the minute wheel opens on "0分".
        minuteWheel.setCurrentItem(minute);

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


        final TextView tv_cancel = (TextView) view.findViewById(R.id.bt_show_time_cancel);
        final TextView tv_confirm = (TextView) view.findViewById(R.id.bt_show_time_confirm);


        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click before anything else
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5980, new Class[]{View.class}, Void.TYPE).isSupported) {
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
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5981, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only hour and minute are overwritten; the HH:mm output ignores the date part, so
                // hour 9 and minute 30 give "09:30".
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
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
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5982, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

    }

    /**
     * 设置选中项的字体大小
     */
    public void setTextviewSize(String curriteItemText, TextAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{curriteItemText, adapter}, this, changeQuickRedirect, false, 5977, new Class[]{String.class, TextAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Walks every item view the adapter hands back, casting each to TextView, and sets views
        // whose text equals the selected label to size 24 and all others to 16, so the highlight
        // moves with the selection.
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

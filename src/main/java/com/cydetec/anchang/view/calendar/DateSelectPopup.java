/*
 * Shows a full-width popup with a month calendar in which the user picks either one date or a
 * two-date range, then reports the result to a DateSelectListener. initView inflates the layout,
 * wires the buttons and sets the calendar's selection mode from isMulti, so isMulti must be set
 * before initView runs. Calendar callbacks update the month header and pass the picks to
 * changeData or changeDataRange. Those methods store startDate and endDate as strings and show
 * them in tv_result. Save hands the strings to the listener, clear resets them, and the overridden
 * dismiss also notifies the listener.
 */
package com.cydetec.anchang.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneza.newlink.libbase.util.SpanBuilder;
import com.torneza.newlink.libbase.util.SpanHelper;
import com.cydetec.anchang.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;

import java.util.List;

import org.joda.time.LocalDate;

public class DateSelectPopup extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private MonthCalendar monthCalendar;
    private TextView tv_tip, tv_result, tv_clear;
    private Button btn_cancel, btn_save;
    /**
     * Picked dates as LocalDate.toString strings; both are null until a pick, and only range mode
     * assigns a date to endDate.
     */
    private String startDate, endDate;
    private DateSelectListener mListener;
    /**
     * True selects range mode and false selects single-date mode; it is read once, when initView
     * sets up the calendar.
     */
    private boolean isMulti;

    public DateSelectPopup(Context context) {
        // Defaults to range mode.
        this(context, true);
    }

    public DateSelectPopup(Context context, boolean isMulti) {
        // Assigned before initView because initView reads it to choose the calendar mode.
        this.isMulti = isMulti;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6027, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_date_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Tapping the content root closes the popup; the buttons and the calendar handle their own
        // taps through their own listeners.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6034, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        monthCalendar = (MonthCalendar) view.findViewById(R.id.monthCalendar);
        if (isMulti) {
            monthCalendar.setSelectedMode(SelectedModel.MULTIPLE);
            // At most two dates stay selected, and changeDataRange turns them into a range.
            monthCalendar.setMultipleNum(2, MultipleNumModel.FULL_REMOVE_FIRST);
            monthCalendar.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> toTal, List<LocalDate> currectList) {
                    if (PatchProxy.proxy(new Object[]{baseCalendar, new Integer(year), new Integer(month), toTal, currectList}, this, changeQuickRedirect, false, 6035, new Class[]{BaseCalendar.class, Integer.TYPE, Integer.TYPE, List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // %2d pads the month to two characters with a space, so month 3 shows as " 3"
                    // after the year.
                    tv_tip.setText(String.format("%d年%2d月", year, month));
                    changeDataRange(currectList);
                }
            });
        } else {
            // In this mode the callback can deliver a null date, and the null check below skips
            // such calls before changeData.
            monthCalendar.setSelectedMode(SelectedModel.SINGLE_UNSELECTED);
            monthCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                    if (PatchProxy.proxy(new Object[]{baseCalendar, new Integer(year), new Integer(month), localDate}, this, changeQuickRedirect, false, 6036, new Class[]{BaseCalendar.class, Integer.TYPE, Integer.TYPE, LocalDate.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    tv_tip.setText(String.format("%d年%2d月", year, month));
                    if (localDate != null) {
                        changeData(localDate);
                    }
                }
            });
        }
        monthCalendar.setCalendarPainter(new LigaturePainter(context));

    }

    private void changeData(LocalDate localDate) {
        if (PatchProxy.proxy(new Object[]{localDate}, this, changeQuickRedirect, false, 6028, new Class[]{LocalDate.class}, Void.TYPE).isSupported) {
            return;
        }
        if (localDate == null) {
            return;
        }
        // Only startDate changes here; single mode never assigns a date to endDate, so save
        // reports endDate as null.
        startDate = localDate.toString();
        tv_result.setText(startDate);
    }

    private void changeDataRange(List<LocalDate> mutableList) {
        if (PatchProxy.proxy(new Object[]{mutableList}, this, changeQuickRedirect, false, 6029, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list keeps the previous strings and text.
        if (CollectionUtil.isEmpty(mutableList)) {
            return;
        }
        // The first and last entries are used, so a list with one entry gives the same date for
        // both ends.
        LocalDate startLocalDate = mutableList.get(0);
        LocalDate endLocalDate = mutableList.get(mutableList.size() - 1);
        // Equal ends make a one-day range; otherwise the earlier date becomes startDate, so
        // picking a later day first and an earlier day second still gives start before end.
        if (startLocalDate.isEqual(endLocalDate)) {
            startDate = endDate = startLocalDate.toString();
        } else {
            if (startLocalDate.isBefore(endLocalDate)) {
                startDate = startLocalDate.toString();
                endDate = endLocalDate.toString();
            } else {
                startDate = endLocalDate.toString();
                endDate = startLocalDate.toString();
            }
        }
        // Shows "start — end" with the dash in grey (0xff999999, fully opaque) and the dates in
        // the view's own colour.
        SpanHelper.newInstance(tv_result)
                .append(startDate)
                .append(SpanBuilder.span(" — ").color(0xff999999))
                .append(endDate)
                .commit();
    }

    public void setListener(DateSelectListener l) {
        mListener = l;
    }

    /**
     * Refills the calendar's selected list from date strings parsed by Joda's LocalDate; it does
     * not touch startDate, endDate or tv_result, so saving without a new pick reports the earlier
     * strings.
     */
    public void setInitData(String... dateStrs) {
        if (PatchProxy.proxy(new Object[]{dateStrs}, this, changeQuickRedirect, false, 6030, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The list returned by the calendar is cleared and refilled in place, so the call
            // replaces the selection rather than adding to it.
            monthCalendar.getAllSelectDateList().clear();
            for (String d : dateStrs) {
                // A null entry ends the whole method, and dates added before it stay selected.
                if (d == null) return;
                monthCalendar.getAllSelectDateList().add(new LocalDate(d));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 配置选择日期的区间
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public void setDateInterval(String startDate, String endDate) {
        if (PatchProxy.proxy(new Object[]{startDate, endDate}, this, changeQuickRedirect, false, 6031, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        monthCalendar.setDateInterval(startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics hook ends the click here, as it does for the root
        // view's click listener.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6032, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clear resets the strings, the text and the calendar's selected list, and the popup stays
        // open.
        if (v == tv_clear) {
            startDate = endDate = null;
            tv_result.setText("");
            monthCalendar.getAllSelectDateList().clear();
        } else if (v == btn_cancel) {
            // dismiss runs first, so the listener receives dismiss before cancel, and before
            // selectDate in the save branch.
            dismiss();
            if (mListener != null) {
                mListener.cancel();
            }
        } else if (v == btn_save) {
            dismiss();

            if (mListener != null) {
                // Either value may be null if no date was picked since construction or the last
                // clear.
                mListener.selectDate(startDate, endDate);
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // Runs after super.dismiss on each call to this method, whether it comes from the buttons,
        // the root tap or elsewhere.
        if (mListener != null) {
            mListener.dismiss();
        }
    }
}

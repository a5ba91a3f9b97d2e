/*
 * Stand-in for the jaaksi PickerView library's TimePicker (org.jaaksi.pickerview), which no registry serves.
 * Written from the callers: a picker whose columns are chosen by the type flags (year, month, day, hour,
 * minute, or one column of whole dates), limited to a date range, with minutes in steps; on confirm it calls
 * back with the chosen time, kept inside the range. A Formatter gives each column's labels.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.widget.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePicker extends BasePicker {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;
    public static final int TYPE_HOUR = 8;
    public static final int TYPE_MINUTE = 16;
    public static final int TYPE_MIXED_DATE = 32;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int value, long milliseconds);
    }

    public static class DefaultFormatter implements Formatter {
        public CharSequence format(TimePicker picker, int type, int value, long milliseconds) {
            switch (type) {
                case TYPE_YEAR:
                    return value + "年";
                case TYPE_MONTH:
                    return value + "月";
                case TYPE_DAY:
                    return value + "日";
                case TYPE_HOUR:
                    return String.format(Locale.US, "%02d时", value);
                case TYPE_MINUTE:
                    return String.format(Locale.US, "%02d分", value);
                default:
                    return new SimpleDateFormat("M月d日 E", Locale.CHINA).format(new Date(milliseconds));
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private Interceptor interceptor;
        private long start = Long.MIN_VALUE;
        private long end = Long.MIN_VALUE;
        private int minuteOffset = 1;
        private Formatter formatter = new DefaultFormatter();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setRangDate(long startMillis, long endMillis) {
            start = startMillis;
            end = endMillis;
            return this;
        }

        public Builder setTimeMinuteOffset(int offset) {
            minuteOffset = Math.max(1, offset);
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }

    private static final int[] TYPES = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_MIXED_DATE, TYPE_HOUR, TYPE_MINUTE};

    private final OnTimeSelectListener mListener;
    private final Formatter mFormatter;
    private final long mStart;
    private final long mEnd;
    private final int mMinuteOffset;
    private final List<PickerView> mColumns = new ArrayList<>();
    /** For each column, the values its positions stand for (a year, a month, ..., or a day's start). */
    private final List<long[]> mValues = new ArrayList<>();

    private TimePicker(Builder builder) {
        super(builder.context);
        setInterceptor(builder.interceptor);
        mListener = builder.listener;
        mFormatter = builder.formatter;
        Calendar c = Calendar.getInstance();
        mStart = builder.start != Long.MIN_VALUE ? builder.start : startOfDay(c.getTimeInMillis()) - 3650L * DAY;
        mEnd = builder.end != Long.MIN_VALUE ? builder.end : startOfDay(c.getTimeInMillis()) + 3650L * DAY;
        mMinuteOffset = builder.minuteOffset;
        for (int t : TYPES) {
            if ((builder.type & t) != 0) {
                final PickerView column = addPicker(t);
                mColumns.add(column);
                mValues.add(new long[0]);
                column.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (((Integer) column.getTag()) == TYPE_YEAR || ((Integer) column.getTag()) == TYPE_MONTH) {
                            select(selectedMillis());
                        }
                    }
                });
            }
        }
        select(mStart);
    }

    private static final long DAY = 24L * 3600L * 1000L;

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public void setSelectedDate(long millis) {
        select(millis);
    }

    /** Fills every column for the time given and selects its parts. */
    private void select(long millis) {
        millis = Math.max(mStart, Math.min(mEnd, millis));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(millis);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(mStart);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(mEnd);
        for (int i = 0; i < mColumns.size(); i++) {
            int type = (Integer) mColumns.get(i).getTag();
            long[] values;
            long current;
            switch (type) {
                case TYPE_YEAR:
                    values = range(from.get(Calendar.YEAR), to.get(Calendar.YEAR), 1);
                    current = at.get(Calendar.YEAR);
                    break;
                case TYPE_MONTH:
                    values = range(1, 12, 1);
                    current = at.get(Calendar.MONTH) + 1;
                    break;
                case TYPE_DAY:
                    values = range(1, at.getActualMaximum(Calendar.DAY_OF_MONTH), 1);
                    current = at.get(Calendar.DAY_OF_MONTH);
                    break;
                case TYPE_MIXED_DATE:
                    int days = (int) ((startOfDay(mEnd) - startOfDay(mStart) + DAY / 2) / DAY) + 1;
                    values = new long[days];
                    Calendar d = Calendar.getInstance();
                    d.setTimeInMillis(startOfDay(mStart));
                    for (int k = 0; k < days; k++) {
                        values[k] = d.getTimeInMillis();
                        d.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    current = startOfDay(millis);
                    break;
                case TYPE_HOUR:
                    values = range(0, 23, 1);
                    current = at.get(Calendar.HOUR_OF_DAY);
                    break;
                default:
                    values = range(0, 59, mMinuteOffset);
                    current = at.get(Calendar.MINUTE) / mMinuteOffset * mMinuteOffset;
                    break;
            }
            mValues.set(i, values);
            CharSequence[] labels = new CharSequence[values.length];
            int position = 0;
            for (int k = 0; k < values.length; k++) {
                labels[k] = mFormatter.format(this, type, (int) (type == TYPE_MIXED_DATE ? k : values[k]),
                        type == TYPE_MIXED_DATE ? values[k] : millis);
                if (values[k] == current) {
                    position = k;
                }
            }
            mColumns.get(i).setItems(labels);
            mColumns.get(i).setValue(position);
        }
    }

    private static long[] range(int first, int last, int step) {
        long[] values = new long[Math.max(0, (last - first) / step + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + (long) i * step;
        }
        return values;
    }

    private long selectedMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mStart);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < mColumns.size(); i++) {
            long[] values = mValues.get(i);
            int position = Math.min(mColumns.get(i).getValue(), values.length - 1);
            if (position < 0) {
                continue;
            }
            long v = values[position];
            switch ((Integer) mColumns.get(i).getTag()) {
                case TYPE_YEAR:
                    c.set(Calendar.YEAR, (int) v);
                    break;
                case TYPE_MONTH:
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, (int) v - 1);
                    break;
                case TYPE_DAY:
                    c.set(Calendar.DAY_OF_MONTH, Math.min((int) v, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    break;
                case TYPE_MIXED_DATE:
                    Calendar day = Calendar.getInstance();
                    day.setTimeInMillis(v);
                    c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                    break;
                case TYPE_HOUR:
                    c.set(Calendar.HOUR_OF_DAY, (int) v);
                    break;
                default:
                    c.set(Calendar.MINUTE, (int) v);
                    break;
            }
        }
        return Math.max(mStart, Math.min(mEnd, c.getTimeInMillis()));
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onTimeSelect(this, new Date(selectedMillis()));
        }
    }
}

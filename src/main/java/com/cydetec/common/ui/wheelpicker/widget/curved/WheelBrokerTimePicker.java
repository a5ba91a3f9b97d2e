/*
 * Builds a date-and-time picker from three wheels laid out in a row: a day wheel, an hour wheel
 * and a minute wheel whose minutes are mapped to tens by getCalcIndex. init creates the wheels,
 * draws a fixed label on each through a decor, and wraps each wheel's listener. Selections update
 * the shared date, hour and minute strings and are forwarded to one outer listener as a single
 * combined string. Per-wheel scroll states are merged into one reported state. Styling setters
 * pass the same value to all three wheels, while setCurrentTime, setSelectedIndex and setItemIndex
 * move the selected items.
 */
package com.cydetec.common.ui.wheelpicker.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.wheelpicker.core.AbstractWheelDecor;
import com.cydetec.common.ui.wheelpicker.core.AbstractWheelPicker;
import com.cydetec.common.ui.wheelpicker.core.IWheelPicker;
import com.cydetec.common.ui.wheelpicker.view.WheelCrossPicker;
import com.cydetec.common.ui.wheelpicker.widget.IDigital;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelBrokerTimePicker extends LinearLayout implements IWheelPicker, IDigital {
    /**
     * Passed to every PatchProxy.proxy call below; when a Robust patch reports support for a
     * method, that method returns (or returns the patch's result) before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opaque black by default; the label decors read this field each time they draw, so
     * setLabelColor shows on the next redraw of the wheels.
     */
    protected int labelColor = 0xFF000000;
    /**
     * Set to the padding dimension in init; labels are drawn at 1.5 times this value, so a 10px
     * padding gives 15px label text.
     */
    protected float labelTextSize;
    protected WheelHourPicker pickerHour;
    protected WheelMinutePicker pickerMinute;
    protected WheelBrokerDayPicker pickerBrokerDate;
    /**
     * Last item text reported by each wheel; each stays null until that wheel first reports a
     * selection.
     */
    protected String date, hour, minute;
    protected AbstractWheelPicker.OnWheelChangeListener listener;
    //记录picker转态标志
    protected int stateHour, stateMinute, stateDate;
    /**
     * Stay 0 unless the six-argument constructor sets them; init treats a zero year, month or day
     * as having no initial date.
     */
    protected int mYear, mMonth, mDay, mHour, mMinute;


    public WheelBrokerTimePicker(Context context) {
        super(context);
        init();
    }

    /**
     * The fields must be assigned before init() runs, because init reads them to choose the day
     * wheel constructor and the starting hour and minute indices.
     */
    public WheelBrokerTimePicker(Context context, int mYear, int mMonth, int mDay, int mHour, int mMinute) {
        super(context);
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.mHour = mHour;
        this.mMinute = mMinute;
        init();
    }


    public WheelBrokerTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        //不用设置label左右的padding，label在wheel padding内
        //hour与minute中间留更大的身位,注意跟wheelPicker上item的位置对应
        int bigSpace = padding * 2;
        labelTextSize = padding;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        pickerHour = new WheelHourPicker(getContext());
        pickerMinute = new WheelMinutePicker(getContext());
        // With no initial date the hour and minute indices are left alone; otherwise mHour is used
        // directly as the hour index and mMinute is rounded by getCalcIndex, so 37 selects minute
        // index 4.
        if (mYear == 0 || mMonth == 0 || mDay == 0) {
            pickerBrokerDate = new WheelBrokerDayPicker(getContext());
        } else {
            pickerBrokerDate = new WheelBrokerDayPicker(getContext(), mDay, mMonth, mYear);
            pickerHour.setItemIndex(mHour);
            int minuteIndex = getCalcIndex(mMinute);
            pickerMinute.setItemIndex(minuteIndex);
        }
        // With a 10px padding the gap between the date and hour wheels is 10px, while the gap
        // between the hour and minute wheels is 20 + 20 = 40px.
        pickerBrokerDate.setPadding(0, padding, padding, padding);
        pickerHour.setPadding(0, padding, bigSpace, padding);
        pickerMinute.setPadding(bigSpace, padding, bigSpace, padding);

        // Labels are attached before the views are added and before the listeners are set; the
        // date wheel gets a blank label.
        addLabel(pickerBrokerDate, " ");
        addLabel(pickerHour, "   点  ");
        addLabel(pickerMinute, "   分  ");
        addView(pickerBrokerDate, layoutParams);
        addView(pickerHour, layoutParams);
        addView(pickerMinute, layoutParams);

        // The type codes passed here are the ones initListener tests to decide which field a
        // wheel's events update.
        initListener(pickerHour, 0);
        initListener(pickerMinute, 1);
        initListener(pickerBrokerDate, 2);
    }

    //在Scroller里添加label
    private void addLabel(WheelCrossPicker picker, final String label) {
        if (PatchProxy.proxy(new Object[]{picker, label}, this, changeQuickRedirect, false, 7545, new Class[]{WheelCrossPicker.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The decor reads labelColor and labelTextSize when it draws rather than copying them now,
        // which is why the label setters only need to store the new values.
        picker.setWheelDecor(true, new AbstractWheelDecor() {
            public void drawDecor(Canvas canvas, Rect rect, Rect indexRect, Paint paint) {
                if (PatchProxy.proxy(new Object[]{canvas, rect, indexRect, paint}, this, changeQuickRedirect, false, 7566, new Class[]{Canvas.class, Rect.class, Rect.class, Paint.class}, Void.TYPE).isSupported) {
                    return;
                }
                //绘制滚轮上面字体"点", "分"
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize * 1.5f);
                // Subtracting half of (ascent + descent) centres the text vertically: with ascent
                // -30 and descent 8 the baseline sits at centerY + 11.
                canvas.drawText(label, indexRect.centerX(), indexRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    //type 0:hour, 1:minute, 2:date
    private void initListener(final WheelCrossPicker picker, final int type) {
        if (PatchProxy.proxy(new Object[]{picker, new Integer(type)}, this, changeQuickRedirect, false, 7546, new Class[]{WheelCrossPicker.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each wheel gets its own wrapper, but all three forward to the single outer listener, so
        // the caller cannot tell from a scroll event which wheel moved.
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (PatchProxy.proxy(new Object[]{new Float(deltaX), new Float(deltaY)}, this, changeQuickRedirect, false, 7567, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            public void onWheelSelected(int index, String data) {
                if (PatchProxy.proxy(new Object[]{new Integer(index), data}, this, changeQuickRedirect, false, 7568, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the field matching this wheel's type changes; the other two keep the values
                // from earlier selections.
                if (type == 0) {
                    hour = data;
                }
                if (type == 1) {
                    minute = data;
                }
                if (type == 2) {
                    date = data;
                }
                // Only hour and minute must be non-empty; date is not checked. The index is -1
                // because the result is a composite: date D, hour H and minute M are sent as "D
                // H点M".
                if (isValidDate()) {
                    if (listener != null) {
                        listener.onWheelSelected(-1, date + " " + hour + "点" + minute);
                    }
                }
            }

            public void onWheelScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 7569, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The state is recorded first so that checkState sees the new value together with
                // the other wheel's last state.
                if (type == 0) {
                    stateHour = state;
                }
                if (type == 1) {
                    stateMinute = state;
                }
                if (type == 2) {
                    stateDate = state;
                }
                if (listener != null) {
                    // Scroll state is not forwarded when no outer listener is set, but the
                    // per-wheel state is still recorded above.
                    checkState(listener);
                }
            }
        });
    }

    /**
     * Change the label color
     *
     * @param color A color value in the form 0xAARRGGBB.
     *              Do not pass a resource ID.
     */
    public void setLabelColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7547, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        labelColor = color;
        invalidate();
    }

    /**
     * Change the label text size
     *
     * @param size px
     */
    public void setLabelTextSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 7548, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        labelTextSize = size;
        invalidate();
    }


    @Override
    public void setData(List<String> data) {
        // The test here is inverted, so the call always throws unless a patch handles it; the
        // wheels supply their own data.
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7549, new Class[]{List.class}, Void.TYPE).isSupported) {
            throw new RuntimeException("Set data will not allow here!");
        }
    }

    /**
     * 设置现在时间Id
     */
    public void setCurrentTime(long currentTime) {
        if (PatchProxy.proxy(new Object[]{new Long(currentTime)}, this, changeQuickRedirect, false, 7550, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //设置滚轮默认展示时间
        Date currentDate = new Date(currentTime);//后台选中的时间日期
        Date reallyCurrentDate = new Date(System.currentTimeMillis());//真实的时间
        try {
            // daysBetween compares calendar days, so a time later today counts as 0 and any time
            // tomorrow counts as 1.
            int days = daysBetween(reallyCurrentDate, currentDate);
            // Future days select that offset on the day wheel, so 3 selects index 3; today and
            // past times select index 0.
            if (days > 0) {
                //day选择应该选中的中间几天，刷新
                setDayPickerIndex(days);
            } else {
                setDayPickerIndex(0);
            }
        } catch (ParseException e) {
            // After a parse failure the day wheel is left as it was, but the hour and minute below
            // are still set.
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(currentDate);
        // The hour of day (0–23) is used directly as the hour wheel index.
        pickerHour.setItemIndex(instance.get(Calendar.HOUR_OF_DAY));
        int minutes = instance.get(Calendar.MINUTE);
        int minuteIndex = getCalcIndex(minutes);
        pickerMinute.setItemIndex(minuteIndex);
    }

    /**
     * 根据前一次选择的时间，设置新滚轮的默认小时和分钟
     */
    public void setSelectedIndex(long selectedTime) {
        if (PatchProxy.proxy(new Object[]{new Long(selectedTime)}, this, changeQuickRedirect, false, 7551, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setCurrentTime, this method leaves the day wheel alone and moves only the hour
        // and minute.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(selectedTime);
        pickerHour.setItemIndex(instance.get(Calendar.HOUR_OF_DAY));
        int minutes = instance.get(Calendar.MINUTE);
        int minuteIndex = getCalcIndex(minutes);
        pickerMinute.setItemIndex(minuteIndex);
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 7552, new Class[]{AbstractWheelPicker.OnWheelChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the hour and minute states take part in this merge. Both 0 gives 0; a 2 on either
        // wheel gives 2; a 1 and a 0 give 1. A state of 1 on both wheels reports nothing.
        if (stateHour == 0 && stateMinute == 0) {
            listener.onWheelScrollStateChanged(0);
        }
        if (stateHour == 2 || stateMinute == 2) {
            listener.onWheelScrollStateChanged(2);
        }
        if (stateHour + stateMinute == 1){
            listener.onWheelScrollStateChanged(1);
        }
    }

    private boolean isValidDate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7553, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so this check fails until both the
        // hour and minute wheels have reported a selection.
        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
            return false;
        }
        return true;
    }


    @Override
    public void setItemIndex(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7554, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same position drives both wheels: position 6 sets hour index 6 and minute index 0,
        // while position 4 sets hour index 4 and minute index 4.
        pickerHour.setItemIndex(position);
        int minuteIndex = 0;
        if (position == 6) {
            minuteIndex = 0;
        } else {
            minuteIndex = position;
        }
        pickerMinute.setItemIndex(minuteIndex);
    }

    /**
     * 设置Day Picker选中的天数
     *
     * @param index
     */
    public void setDayPickerIndex(int index) {
        // This test is inverted compared with the other methods: the body runs only when no patch
        // supports the call.
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 7555, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            pickerBrokerDate.setCurrentDaySelectedIndex(index);
        }
    }

    @Override
    public void setItemSpace(int space) {
        if (PatchProxy.proxy(new Object[]{new Integer(space)}, this, changeQuickRedirect, false, 7556, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every styling setter from here on passes the same value to the hour, minute and date
        // wheels, so they stay consistent.
        pickerHour.setItemSpace(space);
        pickerMinute.setItemSpace(space);
        pickerBrokerDate.setItemSpace(space);
    }

    @Override
    public void setItemCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7557, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pickerHour.setItemCount(count);
        pickerMinute.setItemCount(count);
        pickerBrokerDate.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7558, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pickerHour.setTextColor(color);
        pickerMinute.setTextColor(color);
        pickerBrokerDate.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 7559, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pickerHour.setTextSize(size);
        pickerMinute.setTextSize(size);
        pickerBrokerDate.setTextSize(size);
    }

    @Override
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pickerHour.clearCache();
        pickerMinute.clearCache();
        pickerBrokerDate.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7561, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pickerHour.setCurrentTextColor(color);
        pickerMinute.setCurrentTextColor(color);
        pickerBrokerDate.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasDecor ? (byte) 1 : (byte) 0), decor}, this, changeQuickRedirect, false, 7562, new Class[]{Boolean.TYPE, AbstractWheelDecor.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same decor instance is handed to all three wheels.
        pickerHour.setWheelDecor(hasDecor, decor);
        pickerMinute.setWheelDecor(hasDecor, decor);
        pickerBrokerDate.setWheelDecor(hasDecor, decor);
    }

    @Override
    public void setDigitType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 7563, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the hour wheel takes the caller's type; the minute wheel is always set to type 3,
        // and the date wheel is left unchanged.
        pickerHour.setDigitType(type);
        pickerMinute.setDigitType(3);
    }

    /**
     * 计算两个时间之间相差多少天
     *
     * @param startDate 第一个时间
     * @param endDate   第二个时间
     * @return startDate与endDate相离天数
     * @throws ParseException
     */
    private int daysBetween(Date startDate, Date endDate) throws ParseException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{startDate, endDate}, this, changeQuickRedirect, false, 7564, new Class[]{Date.class, Date.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Formatting to "yyyy-MM-dd" and parsing back moves both dates to midnight in the default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //只保留日期，去掉时分秒
        startDate = formatter.parse(formatter.format(startDate));
        endDate = formatter.parse(formatter.format(endDate));
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);

        long startMillis = startCalendar.getTimeInMillis();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        long endMillis = endCalendar.getTimeInMillis();
        // Because both dates are first moved to midnight, 23:50 and 00:10 on the following day
        // give exactly one day, whereas their raw 20-minute difference would give 0. The division
        // truncates toward zero.
        long between_days = (endMillis - startMillis) / (1000 * 3600 * 24);
        // The long is converted to int through its decimal text; a result outside the int range
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 分钟按10向上取整得到id，取整为60时id为0
     */
    private int getCalcIndex(int minute) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(minute)}, this, changeQuickRedirect, false, 7565, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Rounds up to the next ten minutes: 0 gives 0, 1 to 10 give 1, and 37 gives 4.
        int index = (int) Math.ceil(minute / 10.0);
        // Minutes 51 to 59 round to 6 and wrap to index 0; the hour index is not changed here.
        return index == 6 ? 0 : index;
    }
}

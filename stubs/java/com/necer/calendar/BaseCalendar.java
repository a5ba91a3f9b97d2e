/*
 * Stand-in for ncalendar's BaseCalendar (com.necer), which no registry serves. Written from the callers: a
 * month grid (weeks from Sunday) that selects dates by tap, in single or multiple mode, within an optional
 * date interval, and moves a month back or forward on a horizontal swipe. Listeners hear of each change.
 * Cells are drawn by the CalendarPainter if one is set, else as day numbers with the selected ones filled.
 */
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.MultipleNumModel;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the calendar is one plain View that draws a single month grid and turns the month
 * by measuring a horizontal swipe in onTouchEvent, unlike ncalendar, whose BaseCalendar is a
 * ViewPager that pages between months.
 */
public class BaseCalendar extends View {
    private static final int ROWS = 6;

    private final List<LocalDate> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocalDate month = new LocalDate().withDayOfMonth(1);
    private SelectedModel selectedModel = SelectedModel.SINGLE_UNSELECTED;
    private int multipleNum = Integer.MAX_VALUE;
    private MultipleNumModel multipleNumModel = MultipleNumModel.FULL_REMOVE_FIRST;
    private LocalDate startDate;
    private LocalDate endDate;
    private CalendarPainter painter;
    private OnCalendarChangedListener changedListener;
    private OnCalendarMultipleChangedListener multipleChangedListener;
    private float downX;
    private float downY;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSelectedMode(SelectedModel model) {
        selectedModel = model;
        selected.clear();
        invalidate();
    }

    public void setMultipleNum(int num, MultipleNumModel model) {
        multipleNum = num;
        multipleNumModel = model;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        changedListener = listener;
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        multipleChangedListener = listener;
    }

    public void setCalendarPainter(CalendarPainter calendarPainter) {
        painter = calendarPainter;
        invalidate();
    }

    /** Only dates from start to end (yyyy-MM-dd, either may be null) can be chosen. */
    public void setDateInterval(String start, String end) {
        startDate = start == null ? null : new LocalDate(start);
        endDate = end == null ? null : new LocalDate(end);
        invalidate();
    }

    /** The selected dates, in the order chosen; the caller may change this list. */
    public List<LocalDate> getAllSelectDateList() {
        return selected;
    }

    public void toMonth(int year, int monthOfYear) {
        month = new LocalDate(year, monthOfYear, 1);
        invalidate();
        notifyChanged(null);
    }

    private boolean isEnabled(LocalDate date) {
        return (startDate == null || !date.isBefore(startDate)) && (endDate == null || !date.isAfter(endDate));
    }

    private LocalDate firstShown() {
        return month.minusDays(month.getDayOfWeek() % 7);
    }

    private RectF cell(int index) {
        float w = getWidth() / 7f;
        float h = getHeight() / (float) ROWS;
        return new RectF(index % 7 * w, index / 7 * h, (index % 7 + 1) * w, (index / 7 + 1) * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LocalDate date = firstShown();
        for (int i = 0; i < ROWS * 7; i++, date = date.plusDays(1)) {
            RectF rect = cell(i);
            boolean inMonth = date.getMonthOfYear() == month.getMonthOfYear();
            if (painter != null) {
                painter.onDrawDay(canvas, rect, date, inMonth, isEnabled(date), selected);
                continue;
            }
            if (selected.contains(date)) {
                paint.setColor(0xFF3072F6);
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2.5f, paint);
            }
            paint.setColor(selected.contains(date) ? Color.WHITE
                    : !inMonth || !isEnabled(date) ? Color.LTGRAY : Color.DKGRAY);
            canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(),
                    rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            month = dx < 0 ? month.plusMonths(1) : month.minusMonths(1);
            invalidate();
            notifyChanged(null);
            return true;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        int column = Math.min(6, (int) (event.getX() * 7 / getWidth()));
        int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
        onDateClick(firstShown().plusDays(row * 7 + column));
        performClick();
        return true;
    }

    /** A tap on a date: selects or clears it by the mode, and shows its month. */
    public void onDateClick(LocalDate date) {
        if (!isEnabled(date)) {
            return;
        }
        if (selectedModel == SelectedModel.MULTIPLE) {
            if (!selected.remove(date)) {
                if (selected.size() >= multipleNum) {
                    if (multipleNumModel == MultipleNumModel.FULL_REMOVE_FIRST) {
                        selected.remove(0);
                    } else {
                        selected.clear();
                    }
                }
                selected.add(date);
            }
        } else {
            boolean wasSelected = selected.contains(date);
            selected.clear();
            if (!wasSelected) {
                selected.add(date);
            }
        }
        month = date.withDayOfMonth(1);
        invalidate();
        notifyChanged(selected.isEmpty() ? null : selected.get(selected.size() - 1));
    }

    private void notifyChanged(LocalDate last) {
        int year = month.getYear();
        int monthOfYear = month.getMonthOfYear();
        if (selectedModel == SelectedModel.MULTIPLE) {
            if (multipleChangedListener != null) {
                List<LocalDate> inMonth = new ArrayList<>();
                for (LocalDate d : selected) {
                    if (d.getYear() == year && d.getMonthOfYear() == monthOfYear) {
                        inMonth.add(d);
                    }
                }
                multipleChangedListener.onCalendarChange(this, year, monthOfYear, new ArrayList<>(selected), inMonth);
            }
        } else if (changedListener != null) {
            changedListener.onCalendarChange(this, year, monthOfYear, last);
        }
    }
}

/*
 * Called by the calendar library for each day cell: onDrawDay paints the background first, then
 * centres the day number over it. Only the first two selected dates define the range, and the
 * dates strictly between them get the band, whichever of the two comes first.
 */
package com.cydetec.anchang.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Draws the date-range calendar of DateSelectPopup: a picked day as a filled circle, the days between the two
 * picked days joined by a band, days of other months and days out of range in grey.
 */
public class LigaturePainter implements CalendarPainter {
    private static final int SELECTED = 0xff21c1b5;
    private static final int BETWEEN = 0x3321c1b5;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LigaturePainter(Context context) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inShownMonth, boolean enabled,
                          List<LocalDate> selectedDates) {
        // A picked day gets the circle even if it also lies inside the range, since this branch is
        // checked first.
        boolean selected = selectedDates.contains(date);
        if (selected) {
            mBgPaint.setColor(SELECTED);
            // The radius is the shorter side over 2.5: a 100×80 cell gets a 32 px circle.
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2.5f, mBgPaint);
        } else if (isBetween(date, selectedDates)) {
            mBgPaint.setColor(BETWEEN);
            float half = Math.min(rect.width(), rect.height()) / 2.5f;
            // The band spans the full cell width so neighbouring days join into one strip, and its
            // half-height equals the circle radius.
            canvas.drawRect(rect.left, rect.centerY() - half, rect.right, rect.centerY() + half, mBgPaint);
        }
        mTextPaint.setColor(selected ? 0xffffffff : (inShownMonth && enabled ? 0xff333333 : 0xffbbbbbb));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent puts the middle of the
        // glyphs on the cell centre.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), baseline, mTextPaint);
    }

    private static boolean isBetween(LocalDate date, List<LocalDate> selected) {
        if (selected.size() < 2) {
            return false;
        }
        LocalDate a = selected.get(0);
        LocalDate b = selected.get(1);
        LocalDate start = a.isBefore(b) ? a : b;
        LocalDate end = a.isBefore(b) ? b : a;
        return date.isAfter(start) && date.isBefore(end);
    }
}

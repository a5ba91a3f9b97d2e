package com.cydetec.common.ui.wheelpicker.widget.curved;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** A visit time puts the day wheel on its offset from today, the hour wheel on the hour and the minute wheel on the next ten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelBrokerTimeSelectTest {
    @Test
    public void currentTimeSelectsDayHourAndMinuteStep() {
        WheelBrokerTimePicker picker = new WheelBrokerTimePicker(RuntimeEnvironment.getApplication());
        Calendar c = Calendar.getInstance();
        // Two days ahead at 14:25 is expected to select day index 2 and hour index 14.
        c.add(Calendar.DAY_OF_MONTH, 2);
        c.set(Calendar.HOUR_OF_DAY, 14);
        c.set(Calendar.MINUTE, 25);
        picker.setCurrentTime(c.getTimeInMillis());
        assertEquals(2, picker.pickerBrokerDate.getItemIndex());
        assertEquals(14, picker.pickerHour.getItemIndex());
        // Minute 25 goes up to the next ten, 30, which is index 3 in a list of 0, 10, ..., 50.
        assertEquals(3, picker.pickerMinute.getItemIndex());

        c.set(Calendar.MINUTE, 55);
        picker.setSelectedIndex(c.getTimeInMillis());
        // Minute 55 is expected to give index 0: the step past 50 wraps to the start.
        assertEquals(0, picker.pickerMinute.getItemIndex());
    }
}

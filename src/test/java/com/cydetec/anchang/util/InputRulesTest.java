/*
 * Checks two text-field rules in StringUtils on real EditText widgets. editWatcher installs its
 * own listener on the field it is given. TextWatcher only returns a listener, which the caller
 * must add, and it also writes the used count and the limit into a TextView.
 */
package com.cydetec.anchang.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The form fields' input rules (the marketing-control and info-update forms set them on their fields). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputRulesTest {

    @Test
    public void aNumberFieldKeepsTwoDecimalsAndNoLeadingPoint() {
        EditText ratio = new EditText(RuntimeEnvironment.getApplication());
        StringUtils.editWatcher(ratio);
        // Four decimals are cut to two as the text is set, so "1.2345" reads back as "1.23".
        ratio.setText("1.2345");
        assertEquals("1.23", ratio.getText().toString());
        ratio.setText(".5");
        assertEquals("5", ratio.getText().toString());
    }

    @Test
    public void aTextFieldStopsAtItsLimitAndCountsWhatIsLeft() {
        EditText remark = new EditText(RuntimeEnvironment.getApplication());
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        remark.addTextChangedListener(StringUtils.TextWatcher(remark, count, 5, RuntimeEnvironment.getApplication()));
        remark.setText("一二三");
        assertEquals("3/5", count.getText().toString());
        // Seven characters against a limit of 5: the field keeps the first five and the counter
        // shows 5/5.
        remark.setText("一二三四五六七");
        assertEquals("一二三四五", remark.getText().toString());
        assertEquals("5/5", count.getText().toString());
    }
}

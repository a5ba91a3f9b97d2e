/*
 * MyProgressBar is built over a set-up Activity and shown with a message. The test reads the
 * message back from its tv_content view.
 */
package com.torneza.newlink.libcore.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MyProgressBar: the progress dialog with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressDialogTest {

    @Test
    public void aNewDialogShowsTheMessageItIsShownWith() {
        // A fresh dialog, so the message has to reach the text view on its very first show.
        MyProgressBar dialog = new MyProgressBar(Robolectric.buildActivity(Activity.class).setup().get());

        dialog.show("正在上传");

        assertEquals("正在上传", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}

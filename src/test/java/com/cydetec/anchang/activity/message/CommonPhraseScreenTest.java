/*
 * Opens the common-phrase list for one agent id, starting empty, and follows its add button to
 * AddCommonActivity. A padded two-character phrase is refused and the editor stays open. A longer
 * one is accepted and the editor finishes. Pausing and resuming the list then shows the new phrase
 * as its only row. No server is started, so the phrases are kept without one.
 */
package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.Toasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 常用语 (CommonActivity, the chat's common-phrase function): a phrase of under four characters is refused by
 * AddCommonActivity; a longer one is kept in the staff member's own store and listed when the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPhraseScreenTest {

    @Test
    public void aShortPhraseIsRefusedAndALongerOneIsListed() {
        // The agent id selects whose phrase store is used; for this id the list starts empty.
        MyApplication.getInstance().setProperty("agent_id", "1001");
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class).setup();
        CommonActivity list = controller.get();
        ListView phrases = (ListView) list.findViewById(R.id.list_common);
        assertEquals(0, phrases.getAdapter().getCount());

        list.findViewById(R.id.layout_add_common).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCommonActivity.class.getName(), add.getComponent().getClassName());
        AddCommonActivity editor = Robolectric.buildActivity(AddCommonActivity.class, add).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.et_feedback);
        TextView save = (TextView) editor.findViewById(R.id.feedback_title).findViewById(R.id.header_submit);

        // " 好的 " is four characters with its spaces but two without them. Since it is refused
        // under the four-character rule, the length is counted after trimming.
        text.setText(" 好的 ");
        save.performClick();
        assertEquals("常用语不能少于4个字。", Toasts.latest());
        assertFalse(editor.isFinishing());

        text.setText("我马上到售楼处");
        save.performClick();
        // The toast and the finish follow the click directly, with no looper idling.
        assertEquals("成功添加常用语", Toasts.latest());
        assertTrue(editor.isFinishing());

        // The adapter count changes only after pause and resume, so the list reloads when it comes
        // back to the front.
        controller.pause().resume();
        assertEquals(1, phrases.getAdapter().getCount());
        // The row is built through the adapter's getView directly, without waiting for the list to
        // lay out its children.
        TextView row = (TextView) phrases.getAdapter().getView(0, null, phrases).findViewById(R.id.text_common);
        assertEquals("我马上到售楼处", row.getText().toString());
    }
}

/*
 * Opens the auto-reply screen with a session for one staff member and waits for the stored reply
 * to fill the text field. A two-character reply is refused by a toast, with no wait and no change
 * in the staff record's autoreply object. A longer reply padded with spaces is saved; the screen
 * closes and the same object then holds enable 1 and the trimmed text.
 */
package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * 设置自动回复语 (AutoReplyActivity, from the mine tab): the screen shows the stored reply; a reply of under four
 * characters is refused on the screen and nothing is sent; a longer one is switched on, stored and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aShortReplyIsRefusedAndALongerOneIsStored() throws Exception {
        AutoReplyActivity activity = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.et_reply_content);
        // The stored reply arrives from the server after setup, so the test waits for the field to
        // fill.
        BackendSession.idleUntil(() -> content.getText().length() > 0);
        assertEquals("您好，我正在带看，稍后回复您。", content.getText().toString());

        ((CheckBox) activity.findViewById(R.id.cb_reply)).setChecked(true);
        content.setText("稍后");
        activity.findViewById(R.id.header_submit).performClick();
        // The toast is read with no idling, showing the check runs on the screen before any
        // request.
        assertEquals("自动回复内容不能低于4个字", Toasts.latest());
        // This autoreply object is read again after the save, so the test relies on the server
        // updating it in place.
        JsonObject reply = server.store.find("staff", "agent_id", "1000000000001001").getAsJsonObject("autoreply");
        assertEquals(0, reply.get("enable").getAsInt());
        assertFalse(activity.isFinishing());

        // The stored content has no surrounding spaces, so the reply is trimmed before it is
        // saved.
        content.setText("  正在开会，稍后联系您  ");
        activity.findViewById(R.id.header_submit).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(1, reply.get("enable").getAsInt());
        assertEquals("正在开会，稍后联系您", reply.get("content").getAsString());
        assertEquals("已成功设置自动回复语", Toasts.latest());
    }
}

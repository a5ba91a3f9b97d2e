/*
 * Looks up a description handler by message type from the MsgDescriptionMananger singleton and
 * checks the one-line text for a plain message, an image, a type-99 message with and without
 * parsable JSON, and an unregistered type. A second case registers a handler for a new type and
 * sees it used.
 */
package com.cydetec.sdk.chatui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.sdk.im.db.table.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The one-line description of a message, chosen by its type (conversation list, notifications). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiMsgDescriptionTest {

    /**
     * Only the type and content are set; the handlers exercised here read nothing else.
     */
    private static Msg msg(int type, String content) {
        Msg msg = new Msg();
        msg.setMsgType(type);
        msg.setMsgContent(content);
        return msg;
    }

    /**
     * Goes through of(type) and then getDescription, the same two-step lookup a list or
     * notification would use.
     */
    private static String describe(Msg msg) {
        return MsgDescriptionMananger.getInstance().of(msg.getMsgType()).getDescription(msg);
    }

    @Test
    public void eachTypeGetsItsOwnDescription() {
        assertEquals("hello", describe(msg(-1, "hello")));
        assertEquals("[图片]", describe(msg(-2, "{\"url\":\"http://127.0.0.1/a.png\"}")));
        // Type 99 shows the JSON "title" when the content parses; unparsable content falls back to
        // the "[链接]" label.
        assertEquals("Open house", describe(msg(99, "{\"title\":\"Open house\"}")));
        assertEquals("[链接]", describe(msg(99, "not json")));
        // Type 4242 has no handler, so the lookup falls back to UNKNOWN. Calling UNKNOWN with null
        // shows its text does not depend on the message.
        assertEquals(MsgDescriptionHandler.UNKNOWN.getDescription(null), describe(msg(4242, "x")));
    }

    @Test
    public void aRegisteredHandlerReplacesTheDefault() {
        // Type 4243 differs from the 4242 used above, so the unknown-type expectation is not
        // touched by this registration.
        MsgDescriptionMananger.getInstance().registerMsgDescriptionHandler(4243, MsgDescriptionHandler.label("[custom]"));
        assertEquals("[custom]", describe(msg(4243, "x")));
    }
}

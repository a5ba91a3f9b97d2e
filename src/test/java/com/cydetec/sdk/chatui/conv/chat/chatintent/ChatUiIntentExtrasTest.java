package com.cydetec.sdk.chatui.conv.chat.chatintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat screen's intent extras, read into the conversation, message and redirect parts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiIntentExtrasTest {

    @Test
    public void readsConversationPresetTextSourceAndRedirect() {
        Bundle b = new Bundle();
        b.putLong("com.cydetec.sdk.chatui.conv.conv_id", 77L);
        b.putString("com.cydetec.sdk.chatui.conv.conv_user_id", "u2");
        b.putCharSequence("com.cydetec.sdk.chatui.conv.preset_text", "hi");
        b.putString("com.cydetec.sdk.chatui.conv.conv_src", "{\"from\":\"card\"}");
        b.putString("com.cydetec.sdk.chatui.conv.redirect_url", "http://127.0.0.1/x");

        ChatIntentExtrasInfo info = ChatIntentExtrasAnalyser.analyseIntentExtras(b);

        assertEquals(77L, info.convInfoExtras.convId);
        assertEquals("u2", info.convInfoExtras.convUserId);
        assertEquals("hi", info.msgInfoExtras.presetText.toString());
        assertEquals("card", info.msgInfoExtras.srcMap.get("from"));
        assertEquals("http://127.0.0.1/x", info.chatExpandExtras.redirectUrl);
        assertNull(info.chatExpandExtras.backScheme);
    }
}

/*
 * Writes chat intent extras with ChatFragment's fluent builder, parses the Bundle back with
 * ChatIntentExtrasAnalyser and checks each section: conversation, message body, source map and
 * redirect schemes. A second, shorter chain checks the send-to-current-conversation flag together
 * with the preset text.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** What the chat extras builder writes is what the chat screen reads back (conversation, messages, preset text, redirect). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiExtrasBuilderTest {

    @Test
    public void builtExtrasReadBackAsConversationMessagesAndRedirect() {
        // The JSON string becomes the source map that is read at the "port" key. userWithConvType
        // puts "1002" as the conversation user and 2 as the type.
        IChatFragmentErtrasBuilderActions actions = ChatFragment.buildIntentExtras("{\"port\":\"im_plus_menu\"}")
                .userWithConvType("1002", "1001", 2);
        // textMsg("hello") goes ahead of the listed messages with type -1. Traced: types [6,-1]
        // become [-1,6,-1] and contents become ["hello","{\"id\":1}","bye"]. Of the two redirect
        // arguments, only the second is read back, as redirectScheme.
        actions.textMsg("hello").msg(Arrays.asList(6, -1), Arrays.asList("{\"id\":1}", "bye"))
                .redirect("http://127.0.0.1/r", "app://r").backScheme("app://back");

        // actions.get() yields the Bundle that a chat screen would receive as its extras.
        ChatIntentExtrasInfo info = ChatIntentExtrasAnalyser.analyseIntentExtras(actions.get());

        assertEquals("1002", info.convInfoExtras.convUserId);
        assertEquals(2, info.convInfoExtras.convType);
        assertEquals("im_plus_menu", info.msgInfoExtras.srcMap.get("port"));
        Pair<List<Integer>, List<String>> msgs = info.msgInfoExtras.msgBody.parseToMsgTypeListAndMsgContentList();
        assertEquals(Arrays.asList(-1, 6, -1), msgs.first);
        assertEquals(Arrays.asList("hello", "{\"id\":1}", "bye"), msgs.second);
        assertEquals("app://r", info.chatExpandExtras.redirectScheme);
        assertEquals("app://back", info.chatExpandExtras.backScheme);
        // CommonActivity's phrase: sent to the open conversation as the input's preset text
        Bundle toCurrent = ChatFragment.buildIntentExtras().sendToCurrentConv().presetText("hi").get();
        // The flag is stored under its fully qualified key, read here straight from the Bundle
        // without the analyser.
        assertTrue(toCurrent.getBoolean("com.cydetec.sdk.chatui.conv.to_current_conv"));
        assertEquals("hi", ChatIntentExtrasAnalyser.analyseIntentExtras(toCurrent).msgInfoExtras.presetText.toString());
    }
}

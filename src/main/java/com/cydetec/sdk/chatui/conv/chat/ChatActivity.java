package com.cydetec.sdk.chatui.conv.chat;

/**
 * The chat screen that IMChatRouter starts. The app's MyChatActivity is this screen (a ChatFragment under the
 * chat title bar, built from the intent's extras); this name joins it.
 */
public class ChatActivity extends com.cydetec.anchang.activity.message.MyChatActivity {
}

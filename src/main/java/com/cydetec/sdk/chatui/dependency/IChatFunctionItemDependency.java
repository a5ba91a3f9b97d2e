package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

import java.util.List;

/** The app's own items of the chat screen's "+" panel, their clicks and the results of what they start. */
public interface IChatFunctionItemDependency {

    /**
     * The app's items, placed after the chat UI's own items. The proxy uses the chat UI's default
     * list when no part is given.
     */
    List<ChatFunctionItem> getChatFunctionItems();

    /** baseFunctionCount: how many of the chat UI's own items come first; clickPos: the clicked position. */
    void onChatFunctionItemClicked(Activity activityContext, ChatFunctionItem item, int baseFunctionCount, int clickPos);

    /** A result for a request code of 1000 and above, which the app's items use. */
    void onChatActivityResult(Context activityContext, int requestCode, int resultCode, Intent data);
}

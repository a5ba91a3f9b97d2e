/*
 * Bundles the chat adapter, the Android Context and the ChatContext that MsgHandlerFactory passes
 * to every handler it creates. The three references are fixed at construction and exposed as
 * public final fields.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;

/**
 * Description: 传递进MsgHandler的参数
 */

public class MsgHandlerParam {

    public final ChatAdapter mChatAdapter;

    public final Context mContext;

    public final ChatContext mChatContext;

    public MsgHandlerParam(@NonNull ChatAdapter chatAdapter,
                           @NonNull Context context,
                           @NonNull ChatContext chatContext) {
        mChatAdapter = chatAdapter;
        mContext = context;
        mChatContext = chatContext;
    }
}

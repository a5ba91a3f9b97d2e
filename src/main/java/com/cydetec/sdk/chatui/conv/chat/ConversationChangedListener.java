package com.cydetec.sdk.chatui.conv.chat;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Told once when the chat screen enters a conversation and once when it quits it.
 */
public interface ConversationChangedListener {

    /**
     * The conversation passed in is never null.
     */
    void onConversationEnter(@NonNull ConvBean convBean);

    void onConversationQuit(@NonNull ConvBean convBean);
}

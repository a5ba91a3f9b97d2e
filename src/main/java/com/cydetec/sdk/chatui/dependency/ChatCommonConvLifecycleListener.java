package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/** Told when a one-to-one conversation's chat screen is entered and left. */
public interface ChatCommonConvLifecycleListener {

    /**
     * Called with the chat screen's activity, its conversation and the extras it was opened with.
     */
    void onCommonConversationEnter(Activity activity, ConvBean convBean, ChatIntentExtrasInfo extrasInfo);

    /**
     * Called when that screen is left; no extras are passed.
     */
    void onCommonConversationQuit(Activity activity, ConvBean convBean);
}

package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

/**
 * A chat page that switches to the conversation of new extras (an intent that reuses its activity).
 */
public interface IResetConversation {

    /**
     * The bundle holds the new intent's extras, which name the conversation to show.
     */
    void resetConversation(Bundle bundle);
}

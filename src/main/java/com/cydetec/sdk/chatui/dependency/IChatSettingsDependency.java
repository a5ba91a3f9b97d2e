package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

/** The app's chat settings pages. */
public interface IChatSettingsDependency {

    /**
     * The proxy's auto-reply jump lands here when a settings part is given.
     */
    void jumpToAutoReplySettingPage(Context activityContext);
}

/*
 * Answers the chat UI SDK's general settings with fixed values: debugging off, and theme resource
 * id 0 for every activity class.
 */
package com.cydetec.anchang.IMnew;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.dependency.IChatUiDependency;

public class ChatUiDependencyImpl implements IChatUiDependency {
    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public int getActivityThemeResId(@NonNull Class activityClass) {
        return 0;
    }

}

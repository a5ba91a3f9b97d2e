package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

/** Takes the user to the app's login when the chat UI finds the session gone. */
public interface IChatUiPostLoginDependency {
    /**
     * Opens the app's login screen from the given context.
     */
    void goToLogin(Context context);
}

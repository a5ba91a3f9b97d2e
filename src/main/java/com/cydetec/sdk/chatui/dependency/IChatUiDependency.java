package com.cydetec.sdk.chatui.dependency;

/** The app's look of the chat UI screens and its debug flag. */
public interface IChatUiDependency {

    /**
     * Whether the chat UI runs in debug mode.
     */
    boolean isDebug();

    /** The theme of the chat UI screen class, 0 for its own. */
    int getActivityThemeResId(Class activityClass);
}

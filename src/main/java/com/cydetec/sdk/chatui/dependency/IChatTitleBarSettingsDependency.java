package com.cydetec.sdk.chatui.dependency;

/** The app's settings for the chat title bar; it follows the one-to-one conversations' screen life. */
public interface IChatTitleBarSettingsDependency extends ChatCommonConvLifecycleListener {
}

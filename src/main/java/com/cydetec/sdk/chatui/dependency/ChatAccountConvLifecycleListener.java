package com.cydetec.sdk.chatui.dependency;

/** The app's listener on official-account conversations, as ChatUiSdk keeps it. */
public interface ChatAccountConvLifecycleListener {
}

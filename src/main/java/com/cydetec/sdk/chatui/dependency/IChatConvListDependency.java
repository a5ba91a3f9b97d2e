package com.cydetec.sdk.chatui.dependency;

/** The app's part in sorting and folding the conversation list; ConversationListHelper is handed it. */
public interface IChatConvListDependency {
}

package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

/** The app's user pages: the chat UI opens a user's profile through it. */
public interface IChatUserInfoDependency {

    void jumpToUserProfilePage(Context activityContext, String userId, int userType);
}

package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;

/** The app's users: the signed-in one, and a user's profile page. */
public interface IChatUserInfoDependency {

    MyInfoBean getMyInfo();

    /**
     * The proxy passes the chat UI's receiverUcid and fromType here as userId and userType.
     */
    void jumpToUserProfilePage(Context activityContext, String userId, int userType);
}

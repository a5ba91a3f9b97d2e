package com.cydetec.sdk.chatui.dependency;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;

/** What the chat UI needs from the app at init: the signed-in user and the debug flag. */
public interface IChatUiSdkDependency {

    /**
     * Read by the chat UI at init.
     */
    MyInfoBean getMyInfo();

    boolean isDebug();
}

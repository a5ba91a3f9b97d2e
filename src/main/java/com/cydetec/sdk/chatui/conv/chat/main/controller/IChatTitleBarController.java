/*
 * Title bar controller contract: bind a conversation, release on view destruction.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.im.bean.ConvBean;

public interface IChatTitleBarController {
    //初始化
    void setupConvBean(ConvBean convBean);
    void onDestoryView();
}

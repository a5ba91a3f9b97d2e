/*
 * Opens a tapped new-house card message in the in-app browser, using the scheme URL pulled from
 * the message; other message operations keep the SDK defaults.
 */
package com.cydetec.anchang.im;

import android.content.Context;

import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatMsgOperationDependency;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * 聊天 Msg 操作依赖类的实现
 */
public class NewChatMsgOperationDependency extends DefaultChatMsgOperationDependency {

    @Override
    public void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        BrowserActivity.startBrowserActivity(context, MsgContentUtils.getNewHouseCardBean(msg).schemeUrl);
    }
}

/*
 * Supplies every part of the business dependency with a default that works without the app. Each
 * getter builds a fresh default object on every call, so no state is kept between calls and
 * callers cannot rely on getting the same instance twice. The signed-in user and the empty-list
 * view are forwarded to what ChatUiSdk holds, url taps go to SchemeUtil, and the RTC part and the
 * app's title bar are null.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat UI's defaults for every business part; the app overrides the parts it has (NewChatUiBusinessDependency).
 * No RTC part and no items of the app's own in the "+" panel by default; statistics go to the analytics SDK, the
 * title bar is the chat UI's own.
 */
public class DefaultChatUiBusinessDependency implements IChatUiBusinessDependency {

    @Override
    public IChatRtcDependency getChatRtcDependency() {
        // ChatUiInitBuilder checks for null here and then skips starting any RTC engine.
        return null;
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new DefaultChatJumpActivityDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new DefaultChatUiPageConfigDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return new DefaultChatConvListDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new DefaultChatMsgOperationDependency();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return new DefaultChatStatisticalAnalysisDependency();
    }

    @Override
    public MyInfoBean getMyInfo() {
        // Answers with whatever user ChatUiSdk holds, rather than keeping a copy in this object.
        return ChatUiSdk.getMyInfo();
    }

    @Override
    public void onUrlClick(Context context, String url) {
        SchemeUtil.handUrlSchemeClick(context, 0L, url);
    }

    @Override
    public View getNoDataView(Context context, ViewGroup container, boolean attachToRoot, int source) {
        // Goes through ChatUiSdk's page config dependency, not through this class's getter, so an
        // app-supplied page config decides the empty view on this path as well.
        return ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(context, container, attachToRoot, source);
    }

    @Override
    public List<ChatFunctionItem> getChatFunctionItems() {
        // A new empty list on each call, so a caller may add to it without touching shared state.
        return new ArrayList<>();
    }

    @Override
    public void onChatFunctionItemClicked(Activity activityContext, ChatFunctionItem item, int baseFunctionCount, int clickPos) {
    }

    /**
     * Empty, so activity results coming back to the chat screen are ignored by default.
     */
    @Override
    public void onChatActivityResult(Context activityContext, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public ITitleBarDependency getChatActivityTitleBar(Activity activityContext, ViewGroup parent, boolean attachToRoot, IChatActivityInfo info) {
        return null;
    }
}

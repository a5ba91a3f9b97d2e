package com.cydetec.sdk.chatui.dependency.impl;

import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;

/**
 * The chat UI's defaults for every business part; the app overrides the parts it has (NewChatUiBusinessDependency).
 * No RTC or conversation-list part by default; statistics go to the analytics SDK.
 */
public class DefaultChatUiBusinessDependency implements IChatUiBusinessDependency {

    @Override
    public IChatRtcDependency getChatRtcDependency() {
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
        return null;
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new DefaultChatMsgOperationDependency();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return new DefaultChatStatisticalAnalysisDependency();
    }
}

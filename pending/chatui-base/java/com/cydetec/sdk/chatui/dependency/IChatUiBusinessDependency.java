package com.cydetec.sdk.chatui.dependency;

/** The app's business side of the chat UI, one part a getter; the chat UI asks it through ChatUiSdk. */
public interface IChatUiBusinessDependency {

    IChatRtcDependency getChatRtcDependency();

    IChatJumpActivityDependency getChatJumpActivityDependency();

    IChatUiPageConfigDependency getChatUiPageConfigDependency();

    IChatConvListDependency getChatConvListDependency();

    IChatMsgOperationDependency getChatMsgOperationDependency();

    IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency();
}

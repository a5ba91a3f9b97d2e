package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;

/**
 * The app's business side of the chat UI: one part a getter, plus the calls the chat screens make on it directly
 * (the signed-in user, a tapped url, the "+" panel's items, the chat title bar, a list's empty view). The chat UI asks
 * it through ChatUiSdk.
 */
public interface IChatUiBusinessDependency extends IChatFunctionItemDependency, IChatTitleBarDependency {

    IChatRtcDependency getChatRtcDependency();

    IChatJumpActivityDependency getChatJumpActivityDependency();

    IChatUiPageConfigDependency getChatUiPageConfigDependency();

    IChatConvListDependency getChatConvListDependency();

    IChatMsgOperationDependency getChatMsgOperationDependency();

    /**
     * DefaultChatStatisticalAnalysisDependency records these events with the analytics SDK.
     */
    IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency();

    /**
     * The signed-in user. The proxy takes it from IChatUserInfoDependency when one is given.
     */
    MyInfoBean getMyInfo();

    /** A url tapped in the chat (e.g. an account menu button). */
    void onUrlClick(Context context, String url);

    /** The view a list shows when empty; source is one of {@link EMPTY_VIEW_SOURCE}. */
    View getNoDataView(Context context, ViewGroup container, boolean attachToRoot, @EMPTY_VIEW_SOURCE int source);
}

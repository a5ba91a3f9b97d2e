package com.cydetec.sdk.chatui.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.net.ChatImageLoader;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Starts the chat UI: collects the IM parameters and the app's dependencies, then (doInit) starts the IM SDK,
 * the chat image loader, the chat UI and the voice calls (with the business side's RTC engines) in that order.
 */
public class ChatUiInitBuilder {
    private final Context mContext;
    private IMParam mIMParam;
    private IChatUiSdkDependency mChatUiSdkDependency;
    private IChatUiBusinessDependency mBusinessDependency;

    private ChatUiInitBuilder(Context context) {
        // Holds the application context so nothing started from here keeps an Activity alive;
        // falls back to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ChatUiInitBuilder with(@NonNull Context context) {
        return new ChatUiInitBuilder(Objects.requireNonNull(context));
    }

    public ChatUiInitBuilder initIMSDK(@NonNull IMParam imParam) {
        mIMParam = Objects.requireNonNull(imParam);
        return this;
    }

    public ChatUiInitBuilder initChatUiSdk(@NonNull IChatUiSdkDependency dependency) {
        mChatUiSdkDependency = Objects.requireNonNull(dependency);
        return this;
    }

    public ChatUiInitBuilder initChatUiBusinessDependency(@NonNull IChatUiBusinessDependency dependency) {
        mBusinessDependency = Objects.requireNonNull(dependency);
        return this;
    }

    /** Runs the init; the IM parameters and the chat UI dependency must have been given. */
    public void doInit() {
        // Only the IM parameters and the chat UI dependency are required; the business dependency
        // may be left out.
        Objects.requireNonNull(mIMParam);
        Objects.requireNonNull(mChatUiSdkDependency);
        ChatUiSdk.initIM(mContext, mIMParam);
        ChatImageLoader.init(mContext, mIMParam);
        // With no business dependency given, the chat UI's defaults are used.
        ChatUiSdk.init(mContext, mChatUiSdkDependency,
                mBusinessDependency != null ? mBusinessDependency : new com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency());
        CallMgr.getInstance().init(mContext);
        // Runs after CallMgr is set up. It is skipped when there is no RTC part, and the default
        // business dependency gives none.
        if (ChatUiSdk.getChatRtcDependency() != null) {
            ChatUiSdk.getChatRtcDependency().initApp(mContext);
        }
    }
}

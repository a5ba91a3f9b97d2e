/*
 * Joins separately supplied dependency parts into one business dependency. Any part may be null.
 * Calls that return a value then fall back to DefaultChatUiBusinessDependency or to the caller's
 * default value, while calls that only act (jumps, clicks, results) do nothing. The jump and page
 * config dependencies are built as new anonymous objects on each call and read the parts stored
 * here.
 */
package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiPageConfigDependency;

import java.util.List;

/**
 * One business dependency made of the parts that ChatUiBusinessDependencyBuilder collects: each call goes to the
 * part that was given for it, else the chat UI's default answers.
 */
public class ChatUiBusinessDependencyProxy extends DefaultChatUiBusinessDependency {
    /**
     * Each part is final and may be null, and every method checks its part before using it.
     */
    private final IChatUserInfoDependency mUserInfoDependency;
    private final IChatUiConfigDependency mConfigDependency;
    private final IOfficialAccountDependency mOfficialAccountDependency;
    private final IChatFunctionItemDependency mFunctionItemDependency;
    private final IChatMsgOperationDependency mMsgOperationDependency;
    private final IChatSettingsDependency mSettingsDependency;
    private final IChatTitleBarDependency mTitleBarDependency;
    private final IChatConvListDependency mConvListDependency;

    /**
     * The parts are stored exactly as given; nothing is checked here.
     */
    public ChatUiBusinessDependencyProxy(IChatUserInfoDependency userInfoDependency, IChatUiConfigDependency configDependency,
                                         IOfficialAccountDependency officialAccountDependency,
                                         IChatFunctionItemDependency functionItemDependency,
                                         IChatMsgOperationDependency msgOperationDependency,
                                         IChatSettingsDependency settingsDependency,
                                         IChatTitleBarDependency titleBarDependency,
                                         IChatConvListDependency convListDependency) {
        mUserInfoDependency = userInfoDependency;
        mConfigDependency = configDependency;
        mOfficialAccountDependency = officialAccountDependency;
        mFunctionItemDependency = functionItemDependency;
        mMsgOperationDependency = msgOperationDependency;
        mSettingsDependency = settingsDependency;
        mTitleBarDependency = titleBarDependency;
        mConvListDependency = convListDependency;
    }

    @Override
    public MyInfoBean getMyInfo() {
        // Without a user info part, the default implementation's own answer is used.
        return mUserInfoDependency != null ? mUserInfoDependency.getMyInfo() : super.getMyInfo();
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        // A fresh object is made on each call; any jump not overridden here keeps
        // DefaultChatJumpActivityDependency's behaviour.
        return new DefaultChatJumpActivityDependency() {
            @Override
            public void jumpToUserProfileActivity(Context context, String receiverUcid, int fromType) {
                // With no user info part, the profile jump does nothing instead of using the
                // default jump.
                if (mUserInfoDependency != null) mUserInfoDependency.jumpToUserProfilePage(context, receiverUcid, fromType);
            }

            @Override
            public void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean accountBean) {
                // The third argument is always passed as null here.
                if (mOfficialAccountDependency != null) mOfficialAccountDependency.onFoldedAccountItemClicked(context, accountBean, null);
            }

            @Override
            public void jumpToAutoReplySettingActivity(Context context) {
                if (mSettingsDependency != null) mSettingsDependency.jumpToAutoReplySettingPage(context);
            }
        };
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new DefaultChatUiPageConfigDependency() {
            @Override
            public boolean getPageSwitchConfig(String configName, boolean defaultConfigValue) {
                // For example, getPageSwitchConfig("x", true) returns true when no config part was
                // given; otherwise it returns whatever the part answers for "x" with true as its
                // default.
                return mConfigDependency != null ? mConfigDependency.getConfigBooleanValue(configName, defaultConfigValue)
                        : defaultConfigValue;
            }
        };
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        // The app's part replaces the default as a whole, not method by method.
        return mMsgOperationDependency != null ? mMsgOperationDependency : super.getChatMsgOperationDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return mConvListDependency != null ? mConvListDependency : super.getChatConvListDependency();
    }

    @Override
    public List<ChatFunctionItem> getChatFunctionItems() {
        return mFunctionItemDependency != null ? mFunctionItemDependency.getChatFunctionItems() : super.getChatFunctionItems();
    }

    @Override
    public void onChatFunctionItemClicked(Activity activityContext, ChatFunctionItem item, int baseFunctionCount, int clickPos) {
        // With no function item part, the click is dropped.
        if (mFunctionItemDependency != null) {
            mFunctionItemDependency.onChatFunctionItemClicked(activityContext, item, baseFunctionCount, clickPos);
        }
    }

    @Override
    public void onChatActivityResult(Context activityContext, int requestCode, int resultCode, Intent data) {
        if (mFunctionItemDependency != null) {
            mFunctionItemDependency.onChatActivityResult(activityContext, requestCode, resultCode, data);
        }
    }

    @Override
    public ITitleBarDependency getChatActivityTitleBar(Activity activityContext, ViewGroup parent, boolean attachToRoot, IChatActivityInfo info) {
        // Unlike the getters above, this does not fall back to the default: with no title bar part
        // the result is null.
        return mTitleBarDependency != null ? mTitleBarDependency.getChatActivityTitleBar(activityContext, parent, attachToRoot, info) : null;
    }
}

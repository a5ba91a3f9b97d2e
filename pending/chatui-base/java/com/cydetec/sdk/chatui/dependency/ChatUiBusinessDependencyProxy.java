package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;
import android.content.Context;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiPageConfigDependency;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * One business dependency made of the parts that ChatUiBusinessDependencyBuilder collects: the jumps and page
 * switches go to the parts that were given, the rest keeps the chat UI's defaults.
 */
public class ChatUiBusinessDependencyProxy extends DefaultChatUiBusinessDependency {
    private final IChatUserInfoDependency mUserInfoDependency;
    private final IChatUiConfigDependency mConfigDependency;
    private final IOfficialAccountDependency mOfficialAccountDependency;
    private final IChatFunctionItemDependency mFunctionItemDependency;
    private final IChatMsgOperationDependency mMsgOperationDependency;
    private final IChatSettingsDependency mSettingsDependency;
    private final IChatTitleBarDependency mTitleBarDependency;
    private final IChatConvListDependency mConvListDependency;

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

    /** The app's chat title bar, or null for the chat UI's own. */
    public IChatTitleBarDependency getChatTitleBarDependency() {
        return mTitleBarDependency;
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new DefaultChatJumpActivityDependency() {
            @Override
            public void jumpToUserProfileActivity(Context context, String receiverUcid, int fromType) {
                if (mUserInfoDependency != null) mUserInfoDependency.jumpToUserProfilePage(context, receiverUcid, fromType);
            }

            @Override
            public void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean accountBean) {
                if (mOfficialAccountDependency != null) mOfficialAccountDependency.onFoldedAccountItemClicked(context, accountBean, null);
            }

            @Override
            public void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem chatFunctionItem) {
                if (mFunctionItemDependency != null && context instanceof Activity) {
                    List<ChatFunctionItem> items = mFunctionItemDependency.getChatFunctionItems();
                    mFunctionItemDependency.onChatFunctionItemClicked((Activity) context, chatFunctionItem, 0,
                            items == null ? -1 : items.indexOf(chatFunctionItem));
                }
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
                return mConfigDependency != null ? mConfigDependency.getConfigBooleanValue(configName, defaultConfigValue)
                        : defaultConfigValue;
            }
        };
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return mMsgOperationDependency != null ? mMsgOperationDependency : super.getChatMsgOperationDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return mConvListDependency;
    }
}

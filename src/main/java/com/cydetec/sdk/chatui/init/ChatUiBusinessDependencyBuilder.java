/*
 * Collects the chat UI's business dependency implementations through setters and hands all eight
 * of them to a ChatUiBusinessDependencyProxy when build() is called. The user-info and UI-config
 * setters pass their argument through Objects.requireNonNull. The other six setters store whatever
 * they receive, so those slots may be null. Setters can be called in any order and repeated, with
 * the last value winning. Any field never set reaches the proxy as null.
 */
package com.cydetec.sdk.chatui.init;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.dependency.ChatUiBusinessDependencyProxy;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatSettingsDependency;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiConfigDependency;
import com.cydetec.sdk.chatui.dependency.IChatUserInfoDependency;
import com.cydetec.sdk.chatui.dependency.IOfficialAccountDependency;

public class ChatUiBusinessDependencyBuilder {
    /**
     * All fields start null and are only read by build(), which passes them positionally in this
     * declaration order.
     */
    private IChatUserInfoDependency mIChatUserInfoDependency;
    private IChatUiConfigDependency mIChatUiConfigDependency;
    private IOfficialAccountDependency mIOfficialAccountDependency;
    private IChatFunctionItemDependency mIChatFunctionItemDependency;
    private IChatMsgOperationDependency mIChatMsgOperationDependency;
    private IChatSettingsDependency mIChatSettingsDependency;
    private IChatTitleBarDependency mIChatTitleBarDependency;
    private IChatConvListDependency mIChatConvListDependency;

    /**
     * 用于提供im用户相关信息的接口
     */
    public void setChatUserInfoDependency(@NonNull IChatUserInfoDependency dependency) {
        // Unlike the nullable setters below, the argument goes through Objects.requireNonNull
        // before it is stored.
        this.mIChatUserInfoDependency = Objects.requireNonNull(dependency);
    }

    public void setChatConfigDependency(@NonNull IChatUiConfigDependency dependency) {
        // Same requireNonNull handling as the user-info setter, with the @NonNull contract applied
        // to the config dependency.
        this.mIChatUiConfigDependency = Objects.requireNonNull(dependency);
    }

    /**
     * 用于提供IM消息会话列表页官方账号消息展示信息
     */
    public void setConvListOfficialAccountDependency(
            @Nullable IOfficialAccountDependency dependency) {
        // Stored as given, so null is accepted here and also clears a value set earlier.
        this.mIOfficialAccountDependency = dependency;
    }

    /**
     * 用于提供IM聊天页点击更多加号时展示的功能项操作
     */
    public void setChatFunctionItemDependency(
            @Nullable IChatFunctionItemDependency dependency) {
        this.mIChatFunctionItemDependency = dependency;
    }

    /**
     * IM聊天页长按消息气泡后的消息操作
     */
    public void setChatMsgOperationDependency(
            @Nullable IChatMsgOperationDependency dependency) {
        this.mIChatMsgOperationDependency = dependency;
    }

    public void setChatSettingsDependency(
            @Nullable IChatSettingsDependency dependency) {
        this.mIChatSettingsDependency = dependency;
    }

    public void setChatTitleBarDependency(
            @Nullable IChatTitleBarDependency dependency) {
        this.mIChatTitleBarDependency = dependency;
    }

    /**
     * IM消息会话列表页会话相关定制
     */
    public void setChatConvListDependency(
            @Nullable IChatConvListDependency dependency) {
        this.mIChatConvListDependency = dependency;
    }

    /**
     * Each call makes a new proxy from the fields' current values, so setters called after build()
     * affect only later builds. Calling it before any setter passes null for all eight
     * dependencies.
     */
    public IChatUiBusinessDependency build() {
        return new ChatUiBusinessDependencyProxy(mIChatUserInfoDependency, mIChatUiConfigDependency,
                mIOfficialAccountDependency, mIChatFunctionItemDependency, mIChatMsgOperationDependency,
                mIChatSettingsDependency, mIChatTitleBarDependency, mIChatConvListDependency);
    }
}

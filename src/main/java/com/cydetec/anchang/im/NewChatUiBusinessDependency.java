/*
 * Hands the chat UI SDK this app's own dependency objects for navigation, message operations, page
 * switches and audio and video calls, keeping the SDK defaults for everything else.
 */
package com.cydetec.anchang.im;

import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;

public class NewChatUiBusinessDependency extends DefaultChatUiBusinessDependency {

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new NewChatJumpActivityDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new NewChatMsgOperationDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new NewChatUiPageConfigDependency();
    }

    /**
     * A new instance is built on every call, so the SDK registration in the NewChatRtcDependency
     * constructor runs again each time.
     */
    @Override
    public IChatRtcDependency getChatRtcDependency() {
        return new NewChatRtcDependency();
    }
}

/*
 * Supplies the chat UI SDK with the signed-in agent's id, name and head image, plus a debug flag
 * taken from the common SDK dependency.
 */
package com.cydetec.anchang.im;

import com.cydetec.anchang.MyApplication;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;

/**
 * ChatUI 业务依赖类的实现
 */
public class ChatUiDependencyImpl implements IChatUiSdkDependency {

    @Override
    public MyInfoBean getMyInfo() {
        // All three properties are read from the application on every call, so a change there
        // shows up in the next MyInfoBean returned.
        String agentId = MyApplication.getInstance().getProperty("agent_id");
        String agentName = MyApplication.getInstance().getProperty("agent_mame");
        String agentHeadImg = MyApplication.getInstance().getProperty("agent_headimg");
        return new MyInfoBean(agentId, agentName, agentHeadImg);
    }

    @Override
    public boolean isDebug() {
        return CommonSdk.getDependency().isDebug();
    }
}

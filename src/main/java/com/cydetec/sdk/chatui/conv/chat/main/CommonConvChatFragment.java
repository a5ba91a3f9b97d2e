/*
 * Chat screen for a common conversation. On entering, it runs the base behaviour, tells the IM to
 * enter the conversation with optional source attributes as JSON, then notifies the lifecycle
 * listener. On quitting, it does the same with leaveConv. Each method first offers the call to
 * Robust's PatchProxy and returns early when a redirect handles it.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.dependency.ChatCommonConvLifecycleListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

/**
 * 普通会话 聊天界面
 *
 */

public class CommonConvChatFragment extends ChatFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once when the fragment is constructed and may be null, so both lifecycle callbacks
     * check it before use.
     */
    private ChatCommonConvLifecycleListener mChatCommonConvLifecycleListener
            = ChatUiSdk.getChatTitleBarSettingsDependency();

    public static CommonConvChatFragment newInstance(Bundle bundle) {
        // A supported redirect supplies the fragment itself, so the constructor and setArguments
        // below are skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 10987, new Class[]{Bundle.class}, CommonConvChatFragment.class);
        if (proxy.isSupported) {
            return (CommonConvChatFragment) proxy.result;
        }
        CommonConvChatFragment fragment = new CommonConvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConversationEnter(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10988, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class runs before the IM enter call and the listener notification.
        super.onConversationEnter(convBean);
        Map<String, String> srcMap = mChatIntentExtrasInfo.msgInfoExtras.srcMap;
        // Attributes are sent only when srcMap has entries: a null or empty map passes null, while
        // a map with one entry is wrapped in MsgAttrBean and serialized.
        IM.getInstance().enterConv(convBean.convId, srcMap != null && srcMap.size() > 0 ?
                JsonUtil.toJson(new MsgAttrBean(srcMap)) : null, null);
        if (mChatCommonConvLifecycleListener != null) {
            mChatCommonConvLifecycleListener.onCommonConversationEnter(getActivity(), convBean, mChatIntentExtrasInfo);
        }
    }

    @Override
    public void onConversationQuit(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10989, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConversationQuit(convBean);
        // Leaves by the same convId used in onConversationEnter, before the listener hears of the
        // quit.
        IM.getInstance().leaveConv(convBean.convId, null);
        if (mChatCommonConvLifecycleListener != null) {
            mChatCommonConvLifecycleListener.onCommonConversationQuit(getActivity(), convBean);
        }
    }
}

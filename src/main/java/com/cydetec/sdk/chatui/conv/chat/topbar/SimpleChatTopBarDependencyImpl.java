/*
 * Caches two values the top bar reads: the offline flag, set by a callback on the shared
 * ConnectivityChangeReceiverManager, and the peer found by queryUserBeanStatus().
 * isNoConnectivity() stays false until a callback sets it, and getPeerInfo() stays null until a
 * conversation is queried. Each registerConnectivityChangeReceiver() should be balanced by
 * unregisterConnectivityChangeReceiver() so the singleton drops the callback.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * The chat activity's side of the top bar: whether the device is offline, and the peer of the
 * conversation shown (a one-to-one conversation's other member; none for groups).
 */
public class SimpleChatTopBarDependencyImpl {
    private final Context mContext;
    private boolean isNoConnectivity;
    private ShortUserInfo mPeerInfo;
    private ConnectivityChangeReceiverManager.ConnectivityChangeCallback mCallback;

    public SimpleChatTopBarDependencyImpl(Context context) {
        mContext = context;
    }

    public void registerConnectivityChangeReceiver() {
        // Removing any earlier callback first keeps a second register from leaving two callbacks
        // on the manager.
        unregisterConnectivityChangeReceiver();
        mCallback = new ConnectivityChangeReceiverManager.ConnectivityChangeCallback() {
            @Override
            public void connectivityChanged(boolean noConnectivity) {
                isNoConnectivity = noConnectivity;
            }
        };
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(mCallback);
    }

    public void unregisterConnectivityChangeReceiver() {
        if (mCallback != null) {
            ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(mCallback);
            mCallback = null;
        }
    }

    public void queryUserBeanStatus(ConvBean convBean) {
        // convType 1 is the one-to-one case; any other type clears the peer of an earlier
        // conversation.
        mPeerInfo = convBean.convType == 1 ? ConvUiHelper.getPeerInfo(convBean) : null;
    }

    public boolean isNoConnectivity() {
        return isNoConnectivity;
    }

    public ShortUserInfo getPeerInfo() {
        return mPeerInfo;
    }
}

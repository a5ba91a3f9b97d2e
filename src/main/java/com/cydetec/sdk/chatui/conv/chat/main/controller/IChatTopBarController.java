/*
 * Contract that ChatTopBarController implements: bind a conversation, register and unregister its
 * listeners, report the weight and id of the shown bar, and accept weighted bar updates.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.conv.bean.NotifyCallbackTopBarBean;
import com.cydetec.sdk.im.bean.ConvBean;

public interface IChatTopBarController {

    void setConvBean(ConvBean convBean);

    void registerConnectivityChangeReceiver();

    void unregisterConnectivityChangeReceiver();

    int getBizWeight();

    String getUniqId();
    /**
     * @param bizWeight topbar业务权重
     */
    void update(final int bizWeight, final String uniqId, final NotifyCallbackTopBarBean topbar);
}

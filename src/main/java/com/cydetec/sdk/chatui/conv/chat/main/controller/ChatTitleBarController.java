package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * The chat page's title: the peer's name in a one-to-one conversation, else the conversation's name, or
 * the user name that the extras carry while neither is known. The activity's title bar shows it.
 */
public class ChatTitleBarController implements IChatTitleBarController {
    private final Activity mActivity;
    private final ChatIntentExtrasInfo mExtrasInfo;

    public ChatTitleBarController(Activity activity, View rootView, ChatIntentExtrasInfo extrasInfo) {
        mActivity = activity;
        mExtrasInfo = extrasInfo;
    }

    /**
     * The title's precedence is the peer's display name, then the conversation's name, then the
     * extras' user name.
     */
    @Override
    public void setupConvBean(ConvBean convBean) {
        String title = convBean.name;
        // Type 1 is one-to-one. If the peer is not found, the conversation's name stays.
        if (convBean.convType == 1) {
            ShortUserInfo peer = ConvUiHelper.getPeerInfo(convBean);
            if (peer != null) {
                title = ConvUiHelper.getPeerDisplayName(peer);
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = mExtrasInfo.convInfoExtras.convUserName;
        }
        // An empty title never replaces the one already shown.
        if (!TextUtils.isEmpty(title)) {
            mActivity.setTitle(title);
        }
    }

    @Override
    public void onDestoryView() {
        // Nothing is registered for the title.
    }
}

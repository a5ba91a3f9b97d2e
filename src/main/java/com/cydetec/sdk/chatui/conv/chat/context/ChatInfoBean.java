package com.cydetec.sdk.chatui.conv.chat.context;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

/** What the chat screen knows of its conversation: the conversation, the signed-in user and the members by id. */
class ChatInfoBean {
    ConvBean mConvBean;
    MyInfoBean mMyInfoBean;
    /**
     * Keyed by user id as a string; the map is never replaced, only its entries change.
     */
    final Map<String, ShortUserInfo> mChatUserInfoMap = new HashMap<>();
}

/*
 * Holds the data shared by one chat: the current conversation, my own info, a map of members keyed
 * by ucid, and one ChatState created with the context. setConvBean rebuilds the member map from
 * the conversation's members and replaces any earlier map, so members given through setUserInfo
 * are lost when the conversation is set again. Lookups return null or an empty id instead of
 * throwing on missing data.
 */
package com.cydetec.sdk.chatui.conv.chat.context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天公共上下文信息.
 */
public class ChatContext {

    private final ChatInfoBean mChatInfo;
    private final ChatState mState;

    public ChatContext() {
        mChatInfo = new ChatInfoBean();
        mState = new ChatState();
    }

    /**
     * 设置当前聊天相关数据.
     */
    public void setConvBean(ConvBean bean) {
        mChatInfo.mConvBean = bean;
        Map<String, ShortUserInfo> map;
        // A null bean or an empty member list gives an empty map, so setUserInfo ends up clearing
        // all members.
        if (bean != null && !bean.members.isEmpty()) {
            map = new HashMap<>(bean.members.size());
            for (ShortUserInfo userInfo : bean.members) {
                // If two members share a ucid, the later one overwrites the earlier.
                map.put(userInfo.ucid, userInfo);
            }
        } else {
            map = Collections.emptyMap();
        }
        setUserInfo(map);
    }

    /**
     * 获取当前会话实体信息.
     */
    public ConvBean getConvBean() {
        return mChatInfo.mConvBean;
    }

    /**
     * 设置我的信息.
     */
    public void setMyInfo(MyInfoBean info) {
        mChatInfo.mMyInfoBean = info;
    }

    /**
     * 设置成员信息.
     */
    public void setUserInfo(Map<String, ShortUserInfo> userMap) {
        // Clearing first makes this a replace, not a merge; null input leaves the map empty.
        mChatInfo.mChatUserInfoMap.clear();
        if (userMap != null) {
            mChatInfo.mChatUserInfoMap.putAll(userMap);
        }
    }

    /**
     * 获取成员信息.
     */
    @Nullable
    public ShortUserInfo getMemberByUserId(String userId) {
        // A null or empty id returns null without a map lookup.
        return TextUtils.isEmpty(userId) ? null : mChatInfo.mChatUserInfoMap.get(userId);
    }

    /**
     * 获取我的信息.
     */
    public MyInfoBean getMyInfo() {
        return mChatInfo.mMyInfoBean;
    }

    @NonNull
    public ChatState getChatState() {
        return mState;
    }

    @NonNull
    public String getMyUserId() {
        // Falls back to an empty string when my info or its userId is missing, so callers never
        // get null.
        String userId;
        if (mChatInfo.mMyInfoBean != null) {
            userId = mChatInfo.mMyInfoBean.userId;
            if (userId == null) {
                userId = "";
            }
        } else {
            userId = "";
        }
        return userId;
    }

    public boolean isGroupChat() {
        // 2 为群聊会话类型.
        return mChatInfo.mConvBean != null && mChatInfo.mConvBean.convType == 2;
    }
}

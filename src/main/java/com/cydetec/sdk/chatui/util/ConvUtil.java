package com.cydetec.sdk.chatui.util;

import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** Conversation checks of the chat UI. */
public class ConvUtil {

    /** Whether the user is among the conversation's members. */
    public static boolean isUserInGroupConv(ConvBean convBean, String userId) {
        // False for a missing conversation, member list or user id. Null members are skipped, and
        // the id must equal a member's ucid exactly.
        if (convBean == null || convBean.members == null || TextUtils.isEmpty(userId)) return false;
        for (ShortUserInfo member : convBean.members) {
            if (member != null && userId.equals(member.ucid)) return true;
        }
        return false;
    }
}

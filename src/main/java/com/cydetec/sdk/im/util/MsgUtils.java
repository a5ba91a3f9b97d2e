package com.cydetec.sdk.im.util;

import android.text.TextUtils;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Keys of the local store and message identity.
 */
public class MsgUtils {
    /** Primary key of a stored message: one row per (conversation, server msg id). */
    public static String buildMsgUniqueId(long convId, long msgId) {
        // For example, conversation 12 and message 345 give "12_345".
        return convId + "_" + msgId;
    }

    public static String buildConvMemberUniqueId(long convId, String ucId) {
        // Same underscore form: conversation 12 and user "u1" give "12_u1".
        return convId + "_" + ucId;
    }

    public static String buildFollowMemberUniqueId(int tagId, String ucId) {
        return tagId + "_" + ucId;
    }

    public static String buildContractGroupMemberUniqueId(String groupId, String ucId) {
        return groupId + "_" + ucId;
    }

    /**
     * Two copies of one message: same conversation and same server id, or, for a message that I
     * sent, the same local id (the pending copy and the server-confirmed one).
     */
    public static boolean isSameMessage(String myUserId, Msg msg1, Msg msg2) {
        if (msg1 == null || msg2 == null || msg1.getConvId() != msg2.getConvId()) {
            return false;
        }
        // Server id 0 means not yet confirmed, so zero ids never match each other.
        if (msg1.getMsgId() > 0 && msg1.getMsgId() == msg2.getMsgId()) {
            return true;
        }
        // Local ids alone match only when both copies were sent by myUserId.
        return msg1.getLocalMsgId() > 0 && msg1.getLocalMsgId() == msg2.getLocalMsgId()
                && !TextUtils.isEmpty(myUserId)
                && myUserId.equals(msg1.getMsgFrom()) && myUserId.equals(msg2.getMsgFrom());
    }
}

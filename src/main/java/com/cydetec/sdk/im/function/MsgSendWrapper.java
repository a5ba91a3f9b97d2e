package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.MsgImpl;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.google.gson.Gson;

/**
 * Builds the local copy of a message the user is about to send (or a local-only marker): sender,
 * type, content and attributes, a local id unique on this device, the calibrated send time, and the
 * status "sending". IM.sendMsg stores and sends it.
 */
public class MsgSendWrapper {
    /**
     * Static and read only under the class lock, so ids stay unique across instances and threads
     * in this process.
     */
    private static long sLastLocalMsgId;
    private final String mUserId;

    public MsgSendWrapper(String userId) {
        mUserId = userId;
    }

    public Msg buildMsg(long convId, int msgType, String msgContent) {
        return buildMsg(convId, msgType, msgContent, null);
    }

    public Msg buildMsg(long convId, int msgType, String msgContent, MsgAttrBean msgAttrBean) {
        Msg msg = new Msg();
        long localMsgId = nextLocalMsgId();
        // Conversation id 12 and local id 1700000000000 give "12_local_1700000000000".
        msg.setId(convId + "_local_" + localMsgId);
        msg.setLocalMsgId(localMsgId);
        msg.setConvId(convId);
        msg.setMsgFrom(mUserId);
        msg.setMsgType(msgType);
        msg.setMsgContent(msgContent);
        msg.setSendTime(IMManager.getInstance().getLocalCalibrationTime());
        msg.setStatus(MsgImpl.STATUS_SENDING);
        if (msgAttrBean != null) {
            // Attributes are stored as JSON text. Without them, the field is left unset.
            msg.setMsgAttr(new Gson().toJson(msgAttrBean));
        }
        return msg;
    }

    /** The current time in ms, moved on by one where two messages are built in the same ms. */
    private static synchronized long nextLocalMsgId() {
        long id = System.currentTimeMillis();
        // Covers two builds in the same millisecond or a clock set back. With last 1000 and now
        // 1000, the id is 1001.
        if (id <= sLastLocalMsgId) {
            id = sLastLocalMsgId + 1;
        }
        sLastLocalMsgId = id;
        return id;
    }
}

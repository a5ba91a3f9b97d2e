/*
 * Keeps UI state for one chat screen: the last messages the peer read and received, the id of the
 * single message that shows the auto-reply hint, and a first-time flag for that hint. The flag
 * lives in bit 0 of a BitSet. It is seeded from ChatUiSp in the constructor and written back there
 * on every set, so the memory copy and the stored value match as long as changes go through
 * setFirstTimeShowAutoReplyHint.
 */
package com.cydetec.sdk.chatui.conv.chat.context;

import android.support.annotation.UiThread;

import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.BitSet;

/**
 * 聊天界面的状态信息.
 */
@UiThread
public class ChatState {
    /**
     * Bit position of the first-time auto-reply hint flag inside mFlags.
     */
    private static final int INDEX_AUTO_REPLY_HINT = 0;
    private final BitSet mFlags = new BitSet();

    /**
     * 对方(last)已读消息.
     */
    private Msg mLatestReadMessage;
    /**
     * 对方(last)已送达消息.
     */
    private Msg mLatestDeliveredMessage;

    /**
     * 显示托管的提示文案的消息的id. 只支持单个显示...
     */
    private Long mShowAutoReplyHintMsgId = null;

    public ChatState() {
        boolean firstTimeShowAutoReplyHint = ChatUiSp.getInstance().isFirstTimeShowAutoReplyHint();
        // The stored value is read only here; after this, reads come from mFlags.
        mFlags.set(INDEX_AUTO_REPLY_HINT, firstTimeShowAutoReplyHint);
    }

    public Msg getLatestReadMessage() {
        return mLatestReadMessage;
    }

    public void setLatestReadMessage(Msg latestReadMessage) {
        this.mLatestReadMessage = latestReadMessage;
    }

    public Msg getLatestDeliveredMessage() {
        return mLatestDeliveredMessage;
    }

    public void setLatestDeliveredMessage(Msg latestDeliveredMessage) {
        this.mLatestDeliveredMessage = latestDeliveredMessage;
    }

    /**
     * 设置显示托管提示的消息的id.
     */
    public void setShowAutoReplyHintMsgId(Long msgId) {
        // Only one id is kept, so a new id replaces the old one, and null clears it.
        mShowAutoReplyHintMsgId = msgId;
    }

    public Long getShowAutoReplyHintMsgId() {
        return mShowAutoReplyHintMsgId;
    }

    public boolean isFirstTimeShowAutoReplyHint() {
        return mFlags.get(INDEX_AUTO_REPLY_HINT);
    }

    public void setFirstTimeShowAutoReplyHint(boolean isFirst) {
        mFlags.set(INDEX_AUTO_REPLY_HINT, isFirst);
        // 同步修改到缓存.
        ChatUiSp.getInstance().setFirstTimeShowAutoReplyHint(isFirst);
    }

}

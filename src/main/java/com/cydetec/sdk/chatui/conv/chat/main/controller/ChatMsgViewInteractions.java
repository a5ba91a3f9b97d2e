package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * The chat page's side of the message list: its input panels, and its hooks on messages as they load and
 * arrive.
 */
public interface ChatMsgViewInteractions {

    /**
     * Called on every touch-down on the message list.
     */
    void hideKeyboardAndPanel();

    void onAudioPolicyChanged();

    void hideAccountMenuClickLoading();

    /** A message that arrived or changed; true when the page handled it. */
    boolean handleReceivedMsg(ConvBean convBean, Msg msg);

    /** The loaded messages before they show; true when the page handled them. */
    boolean handleMsgRecord(ConvBean convBean, List<Msg> msgList);

    /** Where the unread messages start, once, on the first load; null for none. */
    List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList);
}

/*
 * Immutable event that pairs a message with the view that was clicked. A receiver gets both the
 * message and the on-screen view the click came from.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import android.view.View;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * 在聊天中点击图片预览事件
 */
public class ChatImageClickEvent {

    public final Msg msg;
    public final View clickedView;

    public ChatImageClickEvent(Msg msg, View clickedView) {
        this.msg = msg;
        this.clickedView = clickedView;
    }

    @Override
    public String toString() {
        return "ChatImageClickEvent{" +
                "msg=" + msg +
                ", clickedView=" + clickedView +
                '}';
    }
}

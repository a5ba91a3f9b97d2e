/*
 * Displays an outgoing schedule card message. The view holder wraps the item view in the schedule
 * helper's own holder once, when it is created. Each bind passes that holder, the message type
 * label and the message to ScheduleCardMsgHelper, which fills the card.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.ScheduleCardMsgHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * 消息项
 */
public class RightScheduleCardMsgHandler extends BaseRightMsgHandler<RightScheduleCardMsgHandler.RightScheduleCardViewHolder> {

    public RightScheduleCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_schedule_card_right);
    }

    @Override
    public RightScheduleCardMsgHandler.RightScheduleCardViewHolder newViewHolder(View parentView, View view) {
        return new RightScheduleCardMsgHandler.RightScheduleCardViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        ScheduleCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    /**
     * Builds the helper holder once in the constructor, so every later bind reuses the views it
     * found instead of looking them up again.
     */
    static class RightScheduleCardViewHolder extends BaseRightViewHolder {
        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public RightScheduleCardViewHolder(View parentView, View view) {
            super(parentView, view);
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(view);
        }
    }
}

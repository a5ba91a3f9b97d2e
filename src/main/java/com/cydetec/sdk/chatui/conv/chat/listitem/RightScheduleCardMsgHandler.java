/*
 * Shows a schedule card message on the right side. bindView runs the base binding and then passes
 * the message to ScheduleCardMsgHelper with the card holder and the message-type label. The card
 * holder is built once from the right schedule card layout when the row holder is created.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightScheduleCardMsgHandler extends BaseRightMsgHandler<RightScheduleCardMsgHandler.RightScheduleCardViewHolder> {


    public RightScheduleCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_schedule_card_right);
    }

    @Override
    protected RightScheduleCardViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightScheduleCardViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The message itself is passed rather than a parsed bean, so the helper extracts the card
        // data.
        ScheduleCardMsgHelper.bindView(
                mContext,
                mViewHolder.mHolder,
                mViewHolder.mMsgTypeTextView,
                mMsg);
    }

    static class RightScheduleCardViewHolder extends BaseRightViewHolder {

        /**
         * Wraps the detail view so the schedule card's own views are looked up once per row.
         */
        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public RightScheduleCardViewHolder(@NonNull View view, View detailView) {
            super(view, detailView);
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(detailView);
        }
    }
}

/*
 * Shows a schedule card message. The holder wraps the detail view in a ScheduleCardMsgHelper
 * holder, and on each bind the helper fills that holder and the message-type text view from the
 * message, after the superclass binding has run.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftScheduleCardMsgHandler extends BaseLeftMsgHandler<LeftScheduleCardMsgHandler.LeftScheduleCardViewHolder> {

    public LeftScheduleCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_schedule_card_left);
    }

    @Override
    protected LeftScheduleCardViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftScheduleCardViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ScheduleCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class LeftScheduleCardViewHolder extends BaseLeftViewHolder {

        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public LeftScheduleCardViewHolder(@NonNull View view, View detailView) {
            super(view, detailView);
            // The helper's own holder is built once per view holder from the detail view, so each
            // bind reuses its views.
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(detailView);
        }
    }
}

/*
 * Shows a second-hand house card message. On each bind, after the superclass binding, a
 * SecondHandHouseCardBean is read from the message and SecondHandHouseMsgHelper fills the detail
 * holder and the message-type text view from it.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

public class LeftSecondHandHouseMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseMsgHandler.ViewHolder> {

    public LeftSecondHandHouseMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_second_hand_house_left);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailLayout) {
        return new ViewHolder(rootView, detailLayout);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The card bean is parsed here and passed to the helper, rather than passing the raw
        // message as the URL and schedule card handlers do.
        SecondHandHouseCardBean cardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, cardBean);
    }

    static class ViewHolder extends BaseLeftViewHolder {

        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View rootView, View detailView) {
            super(rootView, detailView);
            // Built once per holder from the detail view, so each bind reuses the helper's views.
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(detailView);
        }
    }
}

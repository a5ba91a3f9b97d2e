/*
 * Shows an incoming new-house card message in its own layout. It reuses
 * LeftSecondHandHouseMsgHandler's view holder, which supplies the detail holder and the message
 * type text view.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;

public class LeftNewHouseMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseMsgHandler.ViewHolder> {

    public LeftNewHouseMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_new_house_left);
    }

    @Override
    protected LeftSecondHandHouseMsgHandler.ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftSecondHandHouseMsgHandler.ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The bean is decoded from the message on each bind and passed directly to
        // NewHouseMsgHelper.
        NewHouseMsgBean newHouseMsgBean = MsgContentUtils.getNewHouseCardBean(mMsg);
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, newHouseMsgBean);
    }
}

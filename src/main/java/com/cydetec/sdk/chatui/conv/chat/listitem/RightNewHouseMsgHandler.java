/*
 * Shows a new-house card message on the right side. It has its own layout but reuses
 * RightSecondHandHouseMsgHandler.ViewHolder, whose detail holder is a
 * SecondHandHouseMsgHelper.ViewHolder. bindView then fills it through NewHouseMsgHelper from the
 * message's NewHouseMsgBean.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;

public class RightNewHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightNewHouseMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_new_house_right);
    }

    @Override
    protected RightSecondHandHouseMsgHandler.ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        // The borrowed holder builds a SecondHandHouseMsgHelper.ViewHolder on the new-house
        // layout, so that layout has to suit that holder's lookups.
        return new RightSecondHandHouseMsgHandler.ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        NewHouseMsgBean bean = MsgContentUtils.getNewHouseCardBean(mMsg);
        // The bean is passed on as MsgContentUtils returns it, without a null check here.
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, bean);
    }
}

/*
 * Shows a second-hand house card message on the right side. bindView extracts a
 * SecondHandHouseCardBean and passes it to SecondHandHouseMsgHelper with the detail holder and the
 * message-type label. The nested ViewHolder is also used by RightNewHouseMsgHandler, so any change
 * to it affects both handlers.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

public class RightSecondHandHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightSecondHandHouseMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_right);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new ViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The bean goes to the helper unchecked, so the helper handles a message that fails to
        // parse.
        SecondHandHouseCardBean bean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(
                mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, bean);
    }

    /**
     * Shared with RightNewHouseMsgHandler, which builds it on the new-house layout instead of this
     * one.
     */
    static class ViewHolder extends BaseRightViewHolder {

        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View rootView, View detailView) {
            super(rootView, detailView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(detailView);
        }
    }
}

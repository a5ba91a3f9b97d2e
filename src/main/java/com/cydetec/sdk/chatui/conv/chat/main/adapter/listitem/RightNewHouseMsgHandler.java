/*
 * Renders an outgoing new-house card in the right-side bubble, reusing the second-hand-house view
 * holder for its widgets. After the base class binds the common bubble parts, the card bean is
 * parsed from the message and passed with the holder's detail views and type label to the
 * new-house helper, which fills the card.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.NewHouseMsgHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;

/**
 * 消息项
 */
public class RightNewHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightNewHouseMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_new_house_right);
    }

    @Override
    public RightSecondHandHouseMsgHandler.ViewHolder newViewHolder(View parentView, View view) {
        return new RightSecondHandHouseMsgHandler.ViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        // The base binding runs first, so the shared bubble parts are set before the card content
        // is filled in.
        super.bindView();
        NewHouseMsgBean cardBean = MsgContentUtils.getNewHouseCardBean(mMsg);
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, cardBean);
    }

}

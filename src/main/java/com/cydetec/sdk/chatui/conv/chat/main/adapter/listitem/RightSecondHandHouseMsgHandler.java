/*
 * Displays an outgoing second-hand-house card. Binding runs the base bubble setup, then setupView,
 * which parses the card bean from the message. It passes the bean, the detail holder and the
 * message type label to SecondHandHouseMsgHelper. The second constructor takes another layout but
 * keeps the same holder and binding path.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.SecondHandHouseMsgHelper;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * 消息项
 */
public class RightSecondHandHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightSecondHandHouseMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_right);
    }

    /**
     * Takes any layout resource in place of the default; newViewHolder and setupView stay the
     * same, so that layout goes through the same SecondHandHouseMsgHelper.ViewHolder.
     */
    public RightSecondHandHouseMsgHandler(MsgHandlerParam param, int resId) {
        super(param, resId);

    }

    @Override
    public ViewHolder newViewHolder(View parentView, View view) {
        return new ViewHolder(parentView, view);
    }

    @Override
    public void bindView() {
        super.bindView();
        setupView();
    }

    /**
     * Kept apart from bindView, so an override changes only how the card is filled while bindView
     * still runs the base binding first.
     */
    public void setupView() {
        SecondHandHouseCardBean cardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, cardBean);
    }

    /**
     * Also used by RightNewHouseMsgHandler, which fills new-house cards through the same detail
     * holder.
     */
    static class ViewHolder extends BaseRightViewHolder {
        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View parentView, View textView) {
            super(parentView, textView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(textView);
        }
    }
}

/*
 * Displays an outgoing second-hand-house card in the rushi layout. Binding runs the base bubble
 * setup, then setupView. setupView parses the card bean and lets the helper fill the rushi detail
 * holder. It then hides the divider, the Daikan entry and the rushi label.
 * RightSecondHandHouseOnlineDaikanMsgHandler reuses this layout and holder and overrides setupView
 * to show those views.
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
 * 楼盘表房源卡片 Msg
 */
public class RightSecondHandHouseRushiMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseRushiMsgHandler.ViewHolder> {

    public RightSecondHandHouseRushiMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_rushi_right);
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

    public void setupView() {
        SecondHandHouseCardBean cardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, cardBean);
        // These run after the helper call, so the three views end up GONE whatever the helper set
        // them to. The online Daikan subclass sets the same three to VISIBLE.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.GONE);
        // The label is relabelled only if the helper left it visible. A label the helper hid stays
        // hidden, keeping the helper's text.
        if (mViewHolder.mMsgTypeTextView.getVisibility() == View.VISIBLE) {
            mViewHolder.mMsgTypeTextView.setText(com.cydetec.sdk.chatui.R.string.chatui_chat_card_type_second_hand_house_rushi);
        }
    }


    /**
     * Wraps the helper's RushiViewHolder rather than the plain card holder; RushiViewHolder
     * exposes the divider, Daikan entry and rushi label views that setupView toggles.
     */
    static class ViewHolder extends BaseRightViewHolder {
        final SecondHandHouseMsgHelper.RushiViewHolder mDetailHolder;

        public ViewHolder(View parentView, View convertView) {
            super(parentView, convertView);
            mDetailHolder = new SecondHandHouseMsgHelper.RushiViewHolder(convertView);
        }
    }
}

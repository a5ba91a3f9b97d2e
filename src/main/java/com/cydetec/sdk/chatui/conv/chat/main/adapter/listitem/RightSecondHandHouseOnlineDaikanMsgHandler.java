/*
 * Displays an outgoing online Daikan second-hand-house card by extending the rushi handler and
 * replacing its setupView. The card is filled through SecondHandHouseMsgHelper, and the divider,
 * Daikan entry and rushi label that the parent hides are shown. When the bean parsed, the type
 * label is set. For the sender's own messages, a sender prompt is rendered as rich text in the
 * card tail.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.RichTextHelper;
import com.cydetec.sdk.chatui.conv.chat.listitem.SecondHandHouseMsgHelper;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * 线上带看房源卡片 Msg
 */
public class RightSecondHandHouseOnlineDaikanMsgHandler extends RightSecondHandHouseRushiMsgHandler {

    public RightSecondHandHouseOnlineDaikanMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void setupView() {
        SecondHandHouseCardBean cardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, cardBean);
        // These three views are made visible whether or not the bean parsed, the reverse of the
        // parent, which sets them GONE.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.VISIBLE);
        if (cardBean != null) {
            // Unlike the parent, the label text is set whenever the bean is non-null, without
            // checking that the label is visible.
            mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
            // The tail is shown only when no blocked prompt is shown, the message is the current
            // user's (mIsMe) and senderPrompt is non-empty. Otherwise this method does not touch
            // the tail.
            if (mViewHolder.mBlockedPromptTextView.getVisibility() == View.GONE && mIsMe && !TextUtils.isEmpty(cardBean.senderPrompt)) {
                mViewHolder.mCardTailTextView.setVisibility(View.VISIBLE);
                RichTextHelper.setupView(mContext, mChatContext, cardBean.senderPrompt, mViewHolder.mCardTailTextView, mMsg, false);
            }
        }
    }
}

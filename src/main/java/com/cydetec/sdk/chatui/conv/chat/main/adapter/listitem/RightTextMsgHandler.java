/*
 * Displays an outgoing plain text message whose item view is the TextView itself. Binding sets the
 * link color from the main UI color, then passes the content and the mIsMe flag to TextMsgHelper.
 * The rich-text and unknown-type handlers share this holder type.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.TextMsgHelper;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.UiConstant;

/**
 * 消息项
 */
public class RightTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public void bindView() {
        super.bindView();
        // UiConstant.getMainColor() is used as a color resource id and resolved here through the
        // context's resources.
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
        TextMsgHelper.setTextView(mViewHolder.mMsgTextView, mMsg.getMsgContent(), mIsMe);
    }

    @Override
    public RightTextMsgViewHolder newViewHolder(View parentView, View view) {
        return new RightTextMsgViewHolder(parentView, view);
    }

    static class RightTextMsgViewHolder extends BaseRightViewHolder {
        TextView mMsgTextView;

        RightTextMsgViewHolder(View parentView, View view) {
            super(parentView, view);
            // The cast requires the view passed in to be a TextView; any other view throws
            // ClassCastException when the holder is created.
            mMsgTextView = (TextView) view;
        }
    }

}

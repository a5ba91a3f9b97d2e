/*
 * Shows a plain text message on the right side. After the base binding, TextMsgHelper sets the
 * message content on the text view, taking mIsMe into account. The nested holder is also reused by
 * the auto-reply, rich-text and unknown-type right handlers.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

public class RightTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {

    public RightTextMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The base binding runs first, and only then is the text set.
        TextMsgHelper.setTextView(mViewHolder.mMsgTextView, mMsg.getMsgContent(), mIsMe);
    }

    @Override
    public RightTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightTextMsgViewHolder(rootView, detailView);
    }


    static class RightTextMsgViewHolder extends BaseRightViewHolder {

        TextView mMsgTextView;

        RightTextMsgViewHolder(View rootView, View detailView) {
            super(rootView, detailView);
            // The detail view itself is cast to TextView, so every layout given to this holder
            // must have a TextView as its detail view, or the cast throws ClassCastException.
            mMsgTextView = (TextView) detailView;
        }
    }
}

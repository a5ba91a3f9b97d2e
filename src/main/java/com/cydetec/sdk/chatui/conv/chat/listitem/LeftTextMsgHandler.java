/*
 * Shows a plain text message. The detail layout's root is itself the text view, and on each bind
 * TextMsgHelper sets the message content on it, along with the mIsMe flag.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

public class LeftTextMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {

    public LeftTextMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    public void bindView() {
        super.bindView();
        TextMsgHelper.setTextView(mViewHolder.mMsgTextView, mMsg.getMsgContent(), mIsMe);
    }

    @Override
    public LeftTextMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftTextMsgViewHolder(rootView, detailView);
    }

    /**
     * Shared by LeftRichTextMsgHandler and LeftUnknownMsgHandler, which inflate the same text
     * layout.
     */
    static class LeftTextMsgViewHolder extends BaseLeftViewHolder {
        TextView mMsgTextView;

        LeftTextMsgViewHolder(View rootView, View detailView) {
            super(rootView, detailView);
            // The cast requires the detail layout's root view to be a TextView; any other root
            // makes it fail with a ClassCastException.
            mMsgTextView = (TextView) detailView;
        }
    }
}

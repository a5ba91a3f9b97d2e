/*
 * Shows an incoming file message, delegating all file-specific binding to FileMsgHelper after the
 * base left-side row is bound.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftFileMsgHandler extends BaseLeftMsgHandler<LeftFileMsgHandler.LeftFileMsgViewHolder> {

    public LeftFileMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_file_msg_left);
    }

    @Override
    public void bindView() {
        super.bindView();
        // Called after super.bindView(). The helper gets the file holder built from the detail
        // layout and the current message.
        FileMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public LeftFileMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftFileMsgViewHolder(rootView, detailView);
    }

    static class LeftFileMsgViewHolder extends BaseLeftViewHolder {
        final FileMsgHelper.FileMsgViewHolder mHolder;

        LeftFileMsgViewHolder(View rootView, View detailLayout) {
            super(rootView, detailLayout);
            // The file views are looked up once per holder inside the detail layout, not the whole
            // row.
            mHolder = new FileMsgHelper.FileMsgViewHolder(detailLayout);
        }
    }
}

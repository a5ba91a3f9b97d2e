/*
 * Shows a file message on the right side. After the base binding, FileMsgHelper fills a
 * FileMsgViewHolder that was built from the right-side file layout, so the file-specific drawing
 * lives in the helper and not in this handler.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class RightFileMsgHandler extends BaseRightMsgHandler<RightFileMsgHandler.RightFileMsgViewHolder> {

    public RightFileMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_file_right);
    }

    @Override
    public void bindView() {
        // The base binding goes first, and the file details are drawn afterwards.
        super.bindView();
        FileMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public RightFileMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightFileMsgViewHolder(rootView, detailView);
    }

    static class RightFileMsgViewHolder extends BaseRightViewHolder {

        final FileMsgHelper.FileMsgViewHolder mHolder;

        RightFileMsgViewHolder(View rootView, View detailView) {
            super(rootView, detailView);
            // The helper's holder searches detailView, so the right file layout must contain the
            // views that FileMsgHelper expects.
            mHolder = new FileMsgHelper.FileMsgViewHolder(detailView);
        }
    }
}

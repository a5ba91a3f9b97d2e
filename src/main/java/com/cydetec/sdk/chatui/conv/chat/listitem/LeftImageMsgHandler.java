/*
 * Shows an incoming image message by delegating to ImageMsgHelper. The handler passes itself as
 * the MsgHelperDependency, which lets the helper install its click listener on this handler's
 * detail layout.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftImageMsgHandler extends BaseLeftMsgHandler<LeftImageMsgHandler.LeftImageViewHolder> implements MsgHelperDependency {
    public LeftImageMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_image_left);
    }

    @Override
    protected LeftImageViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftImageViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        ImageMsgHelper.setupView(mContext, mMsg, mViewHolder.mDetailHolder, this);
    }

    @Override
    public void unbind() {
        // Stops the loading overlay before the base unbind, so a row unbound mid-load does not
        // keep animating.
        ImageMsgHelper.recycleViewHolder(mContext, mViewHolder.mDetailHolder);

        super.unbind();
    }

    static class LeftImageViewHolder extends BaseLeftViewHolder {
        final ImageMsgHelper.ViewHolder mDetailHolder;

        LeftImageViewHolder(View view, View detailView) {
            super(view, detailView);
            // The image views are resolved once from the detail view.
            mDetailHolder = new ImageMsgHelper.ViewHolder(detailView);
        }
    }
}

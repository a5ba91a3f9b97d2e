/*
 * Shows an image message on the right side. bindView hands the message and an
 * ImageMsgHelper.ViewHolder to ImageMsgHelper, and passes this handler as the helper's
 * MsgHelperDependency. unbind asks the helper to recycle that holder before the base unbind runs.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * The interface lets ImageMsgHelper call back into this handler, which is passed as the final
 * argument of setupView.
 */
public class RightImageMsgHandler extends BaseRightMsgHandler<RightImageMsgHandler.RightImageViewHolder>
        implements MsgHelperDependency {

    public RightImageMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_image_right);
    }

    @Override
    protected RightImageViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightImageViewHolder(rootView, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();

        ImageMsgHelper.setupView(mContext, mMsg, mViewHolder.mDetailHolder, this);
    }

    @Override
    public void unbind() {
        // Recycling happens before super.unbind, while mViewHolder is still the holder that was
        // bound.
        ImageMsgHelper.recycleViewHolder(mContext, mViewHolder.mDetailHolder);
        super.unbind();
    }

    static class RightImageViewHolder extends BaseRightViewHolder {

        final ImageMsgHelper.ViewHolder mDetailHolder;

        RightImageViewHolder(View view, View detailView) {
            super(view, detailView);
            mDetailHolder = new ImageMsgHelper.ViewHolder(detailView);
        }
    }
}

/*
 * Shows a GIF emoticon message on the right side. Each handler owns one GifEmoticonHelper, created
 * from the handler parameter's context. bindView draws the message into the holder's ImageView
 * through that helper, and unbind releases the helper before the base unbind runs.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;

public class RightGifEmoticonMsgHandler extends BaseRightMsgHandler<RightGifEmoticonMsgHandler.RightGifEmoticonMsgViewHolder> {
    /**
     * One helper per handler instance, kept across binds and released in unbind.
     */
    private final GifEmoticonHelper mHelper;

    public RightGifEmoticonMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_gif_emoticon);
        mHelper = new GifEmoticonHelper(param.mContext);
    }

    @Override
    protected void bindView() {
        super.bindView();

        mHelper.setupView(mMsg, mViewHolder.mGifView);
    }

    @Override
    public void unbind() {
        // The helper is released first, which reverses the order of bindView, where the base binds
        // before the helper.
        mHelper.unbind();
        super.unbind();
    }

    @Override
    protected RightGifEmoticonMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new RightGifEmoticonMsgViewHolder(rootView, detailView);
    }

    static class RightGifEmoticonMsgViewHolder extends BaseRightViewHolder {

        ImageView mGifView;

        RightGifEmoticonMsgViewHolder(View rootView, View detailView) {
            super(rootView, detailView);

            // Found by id inside detailView, so the GIF layout must contain this ImageView.
            mGifView = detailView.findViewById(R.id.chat_item_detail_gif_iv);
        }
    }
}

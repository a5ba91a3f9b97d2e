/*
 * Shows an incoming GIF emoticon message. One GifEmoticonHelper is created per handler from the
 * param context and reused for every bind. bindView gives it the message and the GIF image view,
 * and unbind releases it.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;

public class LeftGifEmoticonMsgHandler extends BaseLeftMsgHandler<LeftGifEmoticonMsgHandler.LeftGifEmoticonMsgViewHolder> {
    private final GifEmoticonHelper mHelper;

    public LeftGifEmoticonMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_gif_emoticon);
        this.mHelper = new GifEmoticonHelper(param.mContext);
    }

    @Override
    protected void bindView() {
        super.bindView();
        mHelper.setupView(mMsg, mViewHolder.mGifView);
    }

    @Override
    public void unbind() {
        // The helper is released first, and then the base handler's unbind runs.
        mHelper.unbind();
        super.unbind();
    }

    @Override
    protected LeftGifEmoticonMsgViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new LeftGifEmoticonMsgViewHolder(rootView, detailView);
    }

    static class LeftGifEmoticonMsgViewHolder extends BaseLeftViewHolder {
        ImageView mGifView;

        LeftGifEmoticonMsgViewHolder(View view, View detailView) {
            super(view, detailView);

            // Found with a plain findViewById on the detail view, not the whole row.
            mGifView = (ImageView) detailView.findViewById(R.id.chat_item_detail_gif_iv);
        }
    }
}

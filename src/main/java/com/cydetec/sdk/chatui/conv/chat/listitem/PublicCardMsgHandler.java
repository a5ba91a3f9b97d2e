/*
 * Renders a public card message in the chat list. bindView parses the message into a
 * PublicCardMsgBean and fills the title, the content, an optional first image and an optional
 * read-more area whose click is handed to SchemeUtil with the card's url. Rows are reused, so
 * every branch sets each view's text or visibility explicitly. When the message cannot be parsed,
 * all views are cleared and an error is logged with the message's debug string. The holder finds
 * its child views once, inside the detail view, when it is built.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;

public class PublicCardMsgHandler extends BaseMsgHandler<PublicCardMsgHandler.PublicCardViewHolder> {

    public PublicCardMsgHandler(@NonNull MsgHandlerParam param) {
        super(param, 0, false);
    }

    /**
     * Supplies the item layout through the base handler's override hook instead of the
     * constructor.
     */
    @Override
    protected int overrideBaseLayoutResId() {
        return R.layout.chatui_chat_item_detail_public_eye_public_card;
    }

    @Override
    protected void bindView() {
        PublicCardMsgBean bean = MsgContentUtils.getPublicCardBean(mMsg);
        if (bean != null) {
            mViewHolder.mTitleTextView.setText(bean.title);
            mViewHolder.mContentTextView.setText(bean.content);
            // Only the first entry of images is ever shown. The image is hidden when the array is
            // null, is empty or starts with an empty string, so images = {"", "b"} hides it even
            // though "b" is present.
            if (bean.images != null && bean.images.length > 0 && !TextUtils.isEmpty(bean.images[0])) {
                mViewHolder.mBigImageView.setVisibility(View.VISIBLE);
                CydetecImageLoader.loadCenterCrop(
                        mContext,
                        bean.images[0], R.drawable.chatui_default_image, R.drawable.chatui_default_image, mViewHolder.mBigImageView);
            } else {
                mViewHolder.mBigImageView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.url)) {
                mViewHolder.mReadMoreLayout.setVisibility(View.GONE);
            } else {
                mViewHolder.mReadMoreLayout.setVisibility(View.VISIBLE);
                // The url and conversation id are copied into locals so the listener captures this
                // bind's values. Reading mMsg at click time could see a different message after
                // the row is rebound.
                final String url = bean.url;
                final long convId = mMsg.getConvId();
                mViewHolder.mReadMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the clicked view's context rather than the handler's mContext.
                        SchemeUtil.handUrlSchemeClick(v.getContext(), convId, url);
                    }
                });
            }
        } else {
            mViewHolder.mTitleTextView.setText("");
            mViewHolder.mContentTextView.setText("");
            mViewHolder.mBigImageView.setVisibility(View.GONE);
            mViewHolder.mReadMoreLayout.setVisibility(View.GONE);
            // Drops the listener so a reused row cannot still open the url of the message it
            // showed before.
            mViewHolder.mReadMoreLayout.setOnClickListener(null);
            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(mMsg));
        }
    }

    @Override
    protected PublicCardViewHolder newViewHolder(@NonNull View rootView, @Nullable View detailView) {
        return new PublicCardViewHolder(rootView, detailView);
    }

    /**
     * Every lookup searches detailView, so these ids must exist in the public card detail layout.
     */
    static class PublicCardViewHolder extends ChatViewHolderBase {
        TextView mTitleTextView;
        ImageView mBigImageView;
        TextView mContentTextView;
        View mReadMoreLayout;

        PublicCardViewHolder(View rootView, View detailView) {
            super(rootView, detailView);
            mTitleTextView = ViewHelper.findView(detailView, R.id.tv_chatui_public_card_title);
            mBigImageView = ViewHelper.findView(detailView, R.id.iv_chatui_public_card_image);
            mContentTextView = ViewHelper.findView(detailView, R.id.tv_chatui_public_card_content);
            mReadMoreLayout = ViewHelper.findView(detailView, R.id.ib_chatui_public_card_read_more);
        }
    }
}

/*
 * Fills a link card in a chat item. The type label is always shown, and the parsed UrlCardBean
 * then supplies the title, content and a cover image loaded center-cropped from its URL.
 * UrlCardViewHolder finds these three views from the item view.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * 描述：链接卡片消息
 */
public class UrlCardMsgHelper {

    public static void bindView(Context context, UrlCardViewHolder viewHolder, TextView msgTypeTextView, Msg msg) {
        msgTypeTextView.setText(R.string.chatui_chat_card_type_url_card);
        msgTypeTextView.setVisibility(View.VISIBLE);
        // Link cards use the square default image as the placeholder, as the error image while
        // loading, and as the reset image.
        final int defaultDrawableId = UiConstant.getHouseDefaultImageSquare();
        UrlCardBean cardBean = MsgContentUtils.getUrlCardBean(msg);
        if (cardBean != null) {

            // Title and content are set straight from the bean, with no fallback for empty values.
            viewHolder.mTitleTextView.setText(cardBean.title);
            viewHolder.mContentTextView.setText(cardBean.content);
            CydetecImageLoader.loadCenterCrop(context, cardBean.coverUrl, defaultDrawableId,
                    defaultDrawableId, viewHolder.mCoverImageView);
        } else {
            // Without a bean the text views are cleared and the cover is reset to the default
            // image, so nothing from a previous bind stays.
            viewHolder.mTitleTextView.setText("");
            viewHolder.mContentTextView.setText("");
            viewHolder.mCoverImageView.setImageResource(defaultDrawableId);
        }
    }

    /**
     * 链接卡片消息内容视图持有对象
     */
    public static class UrlCardViewHolder {
        final ImageView mCoverImageView;
        final TextView mTitleTextView;
        final TextView mContentTextView;

        public UrlCardViewHolder(@NonNull View view) {
            this.mCoverImageView = ViewHelper.findView(view, R.id.iv_url_card_image);
            this.mTitleTextView = ViewHelper.findView(view, R.id.tv_url_card_title);
            this.mContentTextView = ViewHelper.findView(view, R.id.tv_url_card_content);

        }
    }

}

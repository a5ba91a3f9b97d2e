/*
 * Fills a community card inside a chat item: setupView labels the card as a community card and
 * writes title, description, price and image into a ViewHolder whose four views were found once
 * from the card layout. A null bean blanks every text and shows the long default house image, so a
 * reused holder keeps no data from an earlier message. Description and price text come from
 * HouseUtil.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;

class CommunityCardMsgHelper {

    static void setupView(@NonNull Context context, @NonNull ViewHolder viewHolder,
                          @NonNull TextView cardTypeTextView, @Nullable CommunityCardBean communityCardBean) {
        // The type label is set and made visible before the null check, so both branches show it.
        cardTypeTextView.setText(R.string.chatui_chat_card_type_community);
        cardTypeTextView.setVisibility(View.VISIBLE);

        int defaultDrawableRes = UiConstant.getHouseDefaultImageLong();
        if (communityCardBean == null) {
            viewHolder.mTitleTextView.setText("");
            viewHolder.mDescriptionTextView.setText("");
            viewHolder.mPriceTagTextView.setText("");
            viewHolder.mHouseImageView.setImageResource(defaultDrawableRes);
        } else {
            viewHolder.mTitleTextView.setText(communityCardBean.communityTitle);
            String description = HouseUtil.getCommunityDescription(context, communityCardBean);
            viewHolder.mDescriptionTextView.setText(description);
            viewHolder.mPriceTagTextView.setText(HouseUtil.getCommunityPrice(context, communityCardBean));
            // The default drawable serves as both placeholder and error image, so a missing or
            // failed url leaves the same picture the null branch shows.
            CydetecImageLoader.loadCenterCrop(context, communityCardBean.communityImageUrl, defaultDrawableRes, defaultDrawableRes, viewHolder.mHouseImageView);
        }
    }

    static class ViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;

        ViewHolder(@NonNull View view) {
            mHouseImageView = ViewHelper.findView(view, R.id.iv_community_image);
            mTitleTextView = ViewHelper.findView(view, R.id.tv_community_title);
            mDescriptionTextView = ViewHelper.findView(view, R.id.tv_community_description);
            mPriceTagTextView = ViewHelper.findView(view, R.id.tv_community_price_tag);
        }
    }
}

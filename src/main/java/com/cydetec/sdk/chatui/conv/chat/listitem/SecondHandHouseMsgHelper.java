/*
 * Renders a house listing card in a chat item. When no card bean is given, setupView resets the
 * card to empty text and the long default image and hides the type label. Otherwise it fills in
 * the title, a description and price text built by HouseUtil, a type label, and a cover image
 * loaded from the bean's URL. ViewHolder looks up the four card views, and RushiViewHolder extends
 * it with three more views from the same layout for the viewing variant.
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
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * 房源卡片消息描述文字辅助类
 */
public class SecondHandHouseMsgHelper {

    public static void setupView(@NonNull Context context, @NonNull ViewHolder viewHolder, @NonNull TextView msgTypeTextView, @Nullable SecondHandHouseCardBean cardBean) {
        // The same long default drawable is used as the reset image and as both the placeholder
        // and the error image for the network load.
        final int defaultDrawableId = UiConstant.getHouseDefaultImageLong();
        if (cardBean == null) {
            viewHolder.mTitleTextView.setText("");
            viewHolder.mDescriptionTextView.setText("");
            viewHolder.mPriceTagTextView.setText("");
            viewHolder.mHouseImageView.setImageResource(defaultDrawableId);
            msgTypeTextView.setVisibility(View.GONE);
        } else {
            viewHolder.mTitleTextView.setText(cardBean.houseName);

            String houseDescription = HouseUtil.getSecondHandHouseDescription(context, cardBean);
            viewHolder.mDescriptionTextView.setText(houseDescription);

            // The price text depends on the house type as well as on the numeric price and the
            // bean's price_text, all of which are passed through to HouseUtil.
            String priceDescription = HouseUtil.getHousePriceDisplayString(context, cardBean.houseType, cardBean.price, cardBean.price_text);
            viewHolder.mPriceTagTextView.setText(priceDescription);

            // Only houseType 1 gets the second-hand label; every other value, including unknown
            // ones, gets the rent label.
            msgTypeTextView.setText(cardBean.houseType == 1 ?
                    R.string.chatui_chat_card_type_second_hand_house : R.string.chatui_chat_card_type_rent);
            msgTypeTextView.setVisibility(View.VISIBLE);

            CydetecImageLoader.loadCenterCrop(context, cardBean.houseImgUrl, defaultDrawableId,
                    defaultDrawableId, viewHolder.mHouseImageView);
        }
    }

    /**
     * 房源卡片消息内容视图持有对象
     */
    public static class ViewHolder {
        final ImageView mHouseImageView;
        final TextView mTitleTextView;
        final TextView mDescriptionTextView;
        final TextView mPriceTagTextView;

        public ViewHolder(@NonNull View view) {
            this.mHouseImageView = ViewHelper.findView(view, R.id.iv_second_hand_house_image);
            this.mTitleTextView = ViewHelper.findView(view, R.id.tv_house_source_title);
            this.mDescriptionTextView = ViewHelper.findView(view, R.id.tv_house_source_description);
            this.mPriceTagTextView = ViewHelper.findView(view, R.id.tv_house_source_price_tag);
        }
    }

    /**
     * The house card of a viewing (入室 / 线上带看): the house card plus a divider, the "enter viewing"
     * entry and the viewing label.
     */
    public static class RushiViewHolder extends ViewHolder {
        public final View mDividerView;
        public final TextView mEnterDaikanTextView;
        public final TextView mRushiLabelTextView;

        /**
         * Calls super first so the four base card views are found, then looks up the divider,
         * entry and label views in the same view.
         */
        public RushiViewHolder(@NonNull View view) {
            super(view);
            mDividerView = ViewHelper.findView(view, R.id.v_second_hand_house_rushi_divider);
            mEnterDaikanTextView = ViewHelper.findView(view, R.id.tv_second_hand_house_enter_daikan);
            mRushiLabelTextView = ViewHelper.findView(view, R.id.tv_second_hand_house_rushi_label);
        }
    }
}

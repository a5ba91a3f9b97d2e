/*
 * Fills a card layout shared with SecondHandHouseMsgHelper.ViewHolder using data from a
 * NewHouseMsgBean. setupView always labels the card with the new-house type string and makes that
 * label visible. With no bean it blanks the text fields and shows the default image. Otherwise it
 * sets the building name and address, adds a price-and-area line from getPriceAndAreaText, and
 * loads the building image, passing the default resource id in both image-id slots.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;

public class NewHouseMsgHelper {

    public static void setupView(@NonNull Context context,
                          @NonNull SecondHandHouseMsgHelper.ViewHolder detailHolder,
                          TextView msgTypeTextView, @Nullable NewHouseMsgBean bean) {
        msgTypeTextView.setText(R.string.chatui_chat_card_type_new_house);
        msgTypeTextView.setVisibility(View.VISIBLE);
        int defaultImageResId = UiConstant.getHouseDefaultImageLong();
        // A null bean still resets every field, so none of the previous content of these views
        // remains.
        if (bean == null) {
            detailHolder.mTitleTextView.setText("");
            detailHolder.mDescriptionTextView.setText("");
            detailHolder.mPriceTagTextView.setText("");
            detailHolder.mHouseImageView.setImageResource(defaultImageResId);
        } else {
            detailHolder.mTitleTextView.setText(bean.buildingName);
            detailHolder.mDescriptionTextView.setText(bean.address);
            detailHolder.mPriceTagTextView.setText(getPriceAndAreaText(context, bean));
            CydetecImageLoader.loadCenterCrop(context, bean.buildingImgUrl,
                    defaultImageResId, defaultImageResId, detailHolder.mHouseImageView);
        }
    }

    /**
     * Example: avgPrice "8" and area "90" give "8 90". After the space the length is 2, so
     * spanStart is 2 and the hint color covers only [2, 4), the area. An empty avgPrice is
     * replaced by the no-price string.
     */
    private static SafeSpannableStringBuilder getPriceAndAreaText(Context context, NewHouseMsgBean bean) {
        SafeSpannableStringBuilder safeSpannableStringBuilder;
        if (TextUtils.isEmpty(bean.avgPrice)) {
            safeSpannableStringBuilder = new SafeSpannableStringBuilder(context.getString(R.string
                    .chatui_chat_msg_new_house_card_no_price_string));
        } else {
            safeSpannableStringBuilder = new SafeSpannableStringBuilder(bean.avgPrice);
        }
        safeSpannableStringBuilder.append(' ');
        int spanStart = safeSpannableStringBuilder.length();
        safeSpannableStringBuilder.append(bean.area);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                .chatui_chat_input_hint));
        safeSpannableStringBuilder.setSpan(colorSpan, spanStart, safeSpannableStringBuilder.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return safeSpannableStringBuilder;
    }
}

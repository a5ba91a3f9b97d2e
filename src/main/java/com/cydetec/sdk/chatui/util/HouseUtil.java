/*
 * Turns house-card prices and details into display strings using string resources.
 * getHousePriceDisplayString routes on fromType: 1 goes to sale-price formatting, 2 and 3 go to
 * rent formatting. Any other fromType returns the caller's defaultPrice, or, without one, the raw
 * price after an error log (plus a toast in debug builds). The description helpers fill resource
 * templates from fields of the card beans passed in, which must not be null.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DecimalFormat;

public class HouseUtil {

    private static final String TAG = "HouseUtil";
    private static final int TEN_THOUSAND = 10000;
    private static final int THOUSAND = 1000;
    private static final int HUNDRED = 100;
    private static final int TEN = 10;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getHousePriceDisplayString(Context context, int fromType, double price,String defaultPrice) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(fromType), new Double(price), defaultPrice}, null, changeQuickRedirect, true, 12969, new Class[]{Context.class, Integer.TYPE, Double.TYPE, String.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        switch (fromType) {
            case 1:
                return getSecondHandHouseDisplayString(context, price);
            case 2:
            case 3:
                return getRentHousePrice(context, price);
            default:
                // A non-empty defaultPrice wins over every unknown fromType, and nothing is logged
                // in that case.
                if(!TextUtils.isEmpty(defaultPrice))
                {
                    return defaultPrice;
                }

                String err = "unknown house type = " + fromType;
                Logg.e(TAG, err);
                if (ChatUiSdk.getChatUiDependency().isDebug()) {
                    ToastUtil.toast(context, err);
                }
                // String.valueOf on a double keeps the decimal part, so 3500 becomes "3500.0".
                return String.valueOf(price);
        }
    }

    public static String getSecondHandHouseDescription(Context context, SecondHandHouseCardBean secondHandHouseCardBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, secondHandHouseCardBean}, null, changeQuickRedirect, true, 12970, new Class[]{Context.class, SecondHandHouseCardBean.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // The area is rounded to a whole number and the orientation is trimmed before both fill
        // the template alongside the bedroom and hall counts.
        return context.getString(R.string.chatui_chat_msg_house_card_house_description,
                secondHandHouseCardBean.houseBedroomCount, secondHandHouseCardBean.houseHallCount, Math.round(secondHandHouseCardBean.area), StringUtil.trim(secondHandHouseCardBean.orientation));
    }

    public static String getCommunityDescription(Context context, CommunityCardBean cardBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, cardBean}, null, changeQuickRedirect, true, 12971, new Class[]{Context.class, CommunityCardBean.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        return context.getString(R.string.chatui_chat_msg_community_card_community_description, cardBean.districtName, cardBean.bizCircleName);
    }

    public static String getCommunityPrice(Context context, CommunityCardBean cardBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, cardBean}, null, changeQuickRedirect, true, 12972, new Class[]{Context.class, CommunityCardBean.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        return context.getString(R.string.chatui_chat_msg_community_card_community_price, cardBean.onSaleCount);
    }

    private static String getSecondHandHouseDisplayString(Context context, double price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Double(price)}, null, changeQuickRedirect, true, 12973, new Class[]{Context.class, Double.TYPE}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        String content;
        // There are three tiers. Below 10000 the price is rounded and shown with
        // chatui_unit_price. From 10000 up, it is shown in units of ten thousand: 3456789 becomes
        // 345.6789, which formats as "345.68". Exactly 10000 gives "1".
        if (price >= TEN_THOUSAND) {
            price = price / TEN_THOUSAND;
            // If the value is still above 10000 after the first division (a raw price above
            // 100000000), it is divided by 100 again and rounded to two decimals. For example,
            // 123456789 → 12345.6789 → round(123.456789) = 123 → 1.23 → "1.23". The ".##" pattern
            // drops trailing zeros.
            if (price > TEN_THOUSAND) {
                String priceDisplay = new DecimalFormat(".##").format(Math.round(price / HUNDRED) / 100.0);
                content = priceDisplay + context.getString(R.string.chatui_unit_sell_price_big);
            } else {
                String priceDisplay = new DecimalFormat("0.##").format(price);
                content = priceDisplay + context.getString(R.string.chatui_unit_sell_price);
            }
        } else {
            content = Math.round(price) + context.getString(R.string.chatui_unit_price);
        }
        return content;
    }

    private static String getRentHousePrice(Context context, double price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Double(price)}, null, changeQuickRedirect, true, 12974, new Class[]{Context.class, Double.TYPE}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        String content = null;
        // The test here is strictly above 10000, so exactly 10000 falls through and shows as
        // "10000" with chatui_unit_rent_price.
        if (price > TEN_THOUSAND) {
            // The price is rounded to two decimals in units of ten thousand: 12345 → 123.45 → 123
            // → 1.23.
            double priceD = Math.round(price / TEN_THOUSAND * HUNDRED) / 100.0;
            // A whole result is printed as an int, so 20000 shows as "2" rather than "2.0". 15000
            // stays a double and shows as "1.5".
            if ((priceD - ((int) priceD)) == 0) {
                int priceI = (int) priceD;
                content = priceI + context.getString(R.string.chatui_unit_rent_price_big);
            } else {
                content = priceD + context.getString(R.string.chatui_unit_rent_price_big);
            }
        } else {
            content = Math.round(price) + context.getString(R.string.chatui_unit_rent_price);
        }
        return content;
    }
}

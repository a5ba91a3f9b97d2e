/*
 * Keeps, in static fields, the key of the page last brought to the front and the key of the page
 * last destroyed. Both start as "", and empty input is ignored so the previous value stays.
 */
package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;

public class PageUICode {
    private static String mTopUICode = "";
    private static String mDestoryUICode = "";

    public static void setTopUICode(String uicode) {
        if (!TextUtils.isEmpty(uicode)) {
            mTopUICode = uicode;
        }
    }

    public static void setDestoryUICode(String uicode) {
        if (!TextUtils.isEmpty(uicode)) {
            mDestoryUICode = uicode;
        }
    }

    public static String getDigUICode() {
        return getDigUICode(false);
    }

    /**
     * true selects the destroyed key and false the top key; the no-argument form returns the top
     * key.
     */
    public static String getDigUICode(boolean isDestroy) {
        return isDestroy ? mDestoryUICode : mTopUICode;
    }
}

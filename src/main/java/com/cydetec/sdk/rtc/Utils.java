/*
 * Formats a failed call's error codes and message as query-string pairs, so they can be appended
 * to a longer result message.
 */
package com.cydetec.sdk.rtc;

import android.net.Uri;

/**
 * Helpers of the RTC SDK.
 */
public class Utils {
    /** The failure details as "&errCode=..[&sdkErrCode=..][&sdkErrMsg=..]", values URL-encoded. */
    public static String genErrorMsg(ErrorMsgBean bean) {
        // A null bean yields the empty string, so the result can always be appended.
        if (bean == null) {
            return "";
        }
        StringBuilder msg = new StringBuilder("&errCode=").append(Uri.encode(bean.errCode));
        if (bean.sdkErrCode != null) {
            msg.append("&sdkErrCode=").append(Uri.encode(bean.sdkErrCode));
        }
        if (bean.sdkErrMsg != null) {
            msg.append("&sdkErrMsg=").append(Uri.encode(bean.sdkErrMsg));
        }
        return msg.toString();
    }
}

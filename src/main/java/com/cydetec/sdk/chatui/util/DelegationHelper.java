package com.cydetec.sdk.chatui.util;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * The schemes the chat UI hands to the app to handle (asking a customer for the phone number, the customer-lead
 * page): they go to the app's scheme router.
 */
public class DelegationHelper {
    private static final String TAG = "DelegationHelper";

    /**
     * This and handlerLuKe both go to the scheme router; convId only shows up in the log line.
     */
    public static void handlerAskPhone(Context context, long convId, String url) {
        delegate(context, convId, url);
    }

    public static void handlerLuKe(Context context, long convId, String url) {
        delegate(context, convId, url);
    }

    private static void delegate(Context context, long convId, String url) {
        // False means the app had no handler for the url. The chat only logs it and shows nothing
        // to the user.
        if (!ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, url)) {
            Logg.w(TAG, "no handler for " + url + " (conv " + convId + ")");
        }
    }
}

package com.cydetec.anchang.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reaching a contact from the user card: the dialer with the number filled in, an SMS draft, or the chat
 * with that user.
 */
public class ContactUtils {

    /**
     * ACTION_DIAL only fills the number into the dialer and places no call. An empty or null
     * number does nothing.
     */
    public static void goToCall(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    public static void goToSms(Context context, String phone, String body) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * userId goes to IMChatRouter exactly as given, with no check here.
     */
    public static void goToChat(Context context, String userId) {
        new IMChatRouter(userId).navigate(context);
    }
}

package com.cydetec.sdk.im.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.sdk.im.bean.IMPushInfo;

/**
 * The IM SDK's own links (scheme "lianjiaim", host "ljim", as the chat UI's other IM links):
 * a chat push opens "lianjiaim://ljim/chat?conv_id=..&from_ucid=..&msg_id=..", and a group's share
 * QR code holds "lianjiaim://ljim/group/join?qrcode_key=..".
 */
public class IMSchemaUtil {
    public static final String SCHEME = "lianjiaim";
    public static final String HOST = "ljim";
    public static final String PATH_CHAT = "/chat";
    public static final String PATH_GROUP_JOIN = "/group/join";
    public static final String PARAM_QRCODE_KEY = "qrcode_key";

    public static boolean isIMSchemaUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Only scheme and host are checked, case-sensitively; path and parameters are left to the
        // callers.
        return SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }

    /** A chat link's conversation, sender and message; null when the link names no conversation. */
    public static IMPushInfo parserChatSchemaUri(Uri uri) {
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())
                || !PATH_CHAT.equals(uri.getPath())) {
            return null;
        }
        long convId = parseLong(uri.getQueryParameter("conv_id"));
        // A missing, non-numeric, zero or negative conv_id makes the link unusable.
        if (convId <= 0) {
            return null;
        }
        IMPushInfo info = new IMPushInfo();
        info.conv_id = convId;
        // from_ucid may be null. msg_id is 0 when absent or not a number.
        info.from_ucid = uri.getQueryParameter("from_ucid");
        info.msg_id = parseLong(uri.getQueryParameter("msg_id"));
        return info;
    }

    /** A scanned text that is a group's share QR code (it carries the key the join sends). */
    public static boolean isGroupConvQrcodeUrl(String url) {
        if (!isIMSchemaUri(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The key must be present and non-empty; its value itself is not checked.
        return PATH_GROUP_JOIN.equals(uri.getPath()) && !TextUtils.isEmpty(uri.getQueryParameter(PARAM_QRCODE_KEY));
    }

    private static long parseLong(String value) {
        try {
            // Null and non-numeric text both give 0, which callers treat as absent. For example,
            // "12a" gives 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.cydetec.anchang.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signature of a request: the text signed with the token secret, Base64 without line breaks.
 */
public class HMAC {

    public static String encryptHMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Key and text are both taken as UTF-8, so the server must sign the same bytes.
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // NO_WRAP keeps the signature on one line.
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("HMAC", e.getMessage());
            // A real HMAC-SHA1 is 20 bytes, or 28 Base64 characters, so "" only marks a failure.
            return "";
        }
    }
}

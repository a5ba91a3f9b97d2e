/*
 * Base64 encoding and decoding for the encryption helpers, without line breaks (NO_WRAP).
 */
package com.torneza.newlink.libbase.util;

import android.util.Base64;

class EncodeUtils {

    static String base64Encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}

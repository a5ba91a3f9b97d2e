/*
 * Encrypts text to Base64 and back with AES, using the SHA-256 digest of the key text as the key.
 * Both directions return null on any failure instead of throwing.
 */
package com.torneza.newlink.libbase.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES between text and Base64, keyed by the SHA-256 of the key text.
 */
class AESEncrypt {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    static String encryptAESToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return EncodeUtils.base64Encode(cipher.doFinal(data.getBytes(UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    static String decryptBase64ToAES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            // Returns null when the input is not Base64 or when its decrypted padding is invalid.
            return new String(cipher.doFinal(EncodeUtils.base64Decode(data)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key(String key) throws Exception {
        // The digest is always 32 bytes, so any key text, even a short one, gives a 256-bit AES
        // key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}

package com.torneza.newlink.libbase.util;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 X.509, PEM header lines allowed): passwords go out
 * encrypted with it, Base64-encoded.
 */
public class RSAEncrypt {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey getPublicKey(String publicKey) throws Exception {
        // Strips PEM header lines and whitespace so only the Base64 body is decoded.
        String base64 = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(EncodeUtils.base64Decode(base64)));
    }

    /**
     * PKCS#1 padding caps the input at the key size in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key.
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            return EncodeUtils.base64Encode(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            // Unchecked, so a bad key fails at once instead of returning null.
            throw new IllegalArgumentException("cannot encrypt with this public key", e);
        }
    }

    /**
     * Opens data that was encrypted with the private key of this public key.
     */
    public static byte[] decrypt(PublicKey publicKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}

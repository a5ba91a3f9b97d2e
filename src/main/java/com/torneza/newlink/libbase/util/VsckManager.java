/*
 * Produces random alphanumeric strings and passes Base64, RSA and AES work on to EncodeUtils,
 * RSAEncrypt and AESEncrypt. getRStr feeds getRandomString(6) into base64Enc, and getFStr passes
 * its string through RSAEncrypt.getPublicKey before decrypting with the given key bytes. Errors in
 * getRStr and getFStr are caught and returned as an empty string or null. Four more methods are
 * declared native.
 */
package com.torneza.newlink.libbase.util;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public class VsckManager {

    /**
     * 生成由大小写字母和数字组成的随机字符串
     */
    public static String getRandomString(int length) {
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            // Each position is uppercase, lowercase or digit with chance 1/3 each, so one given
            // digit appears with chance 1/30 and one given letter with 1/78.
            int number = random.nextInt(3);
            switch (number) {
                case 0:
                    // The random offset is added to 'A', so 2 yields 'C'.
                    sb.append(String.valueOf((char) (random.nextInt(26) + (int) 'A')));
                    break;
                case 1:
                    sb.append(String.valueOf((char) (random.nextInt(26) + (int) 'a')));
                    break;
                case 2:
                    sb.append(String.valueOf(random.nextInt(10)));
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * 生成6位随机字符串, 再base64编码
     */
    public static String getRStr() {
        String randomString = VsckManager.getRandomString(6);
        try {
            String res = new String(randomString.getBytes(), "UTF-8");
            return base64Enc(res);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Failure here returns an empty string, whereas getFStr returns null.
            return "";
        }
    }

    /**
     * 解码
     *
     * @param encodeStr
     * @return byte[]
     */
    public static byte[] base64Dec(String encodeStr) {
        return EncodeUtils.base64Decode(encodeStr);
    }

    public static String base64Enc(String src) {
        return EncodeUtils.base64Encode(src.getBytes());
    }


    public static String getFStr(String encStr, byte[] privateKey) {
        try {
            byte[] k2p = RSAEncrypt.decrypt(RSAEncrypt.getPublicKey(encStr), privateKey);
            // The decrypted bytes become a String using the platform default charset.
            return new String(k2p);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * desc : p2local 加密
     */
    public static String p2local(String enc_p, String obj) {
        return AESEncrypt.encryptAESToBase64(enc_p, obj);
    }

    /**
     * desc : local2p 解密
     */
    public static String local2p(String dec_local, String sec_shared_key) {
        return AESEncrypt.decryptBase64ToAES(dec_local, sec_shared_key);
    }

    /**
     * These bodies live in native code, and a call throws UnsatisfiedLinkError if no loaded
     * library provides them.
     */
    public static native boolean loadVSFromC(Object object, int index);

    public static native String decLocal2P(String local);

    public static native String encP2local(String p);

    public static native String encLP2Net(String lp);
}

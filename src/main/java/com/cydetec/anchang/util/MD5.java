/*
 * Computes MD5 digests with java.security.MessageDigest. One overload returns the raw 16 bytes,
 * and the other hashes a string and returns it as lowercase hex.
 */
package com.cydetec.anchang.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

public class MD5 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the raw 16-byte digest of data. A missing MD5 provider surfaces as the declared
     * Exception.
     */
    public static byte[] encryptMD5(byte[] data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 5779, new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }

    public static String encryptMD5(String value) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 5780, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so non-ASCII input is hashed as that
        // encoding's bytes.
        md.update(value.getBytes());
        byte[] digest = md.digest();
        StringBuffer hexString = new StringBuffer("");
        for (int i = 0; i < digest.length; i++) {
            // Bytes are signed. -1 becomes 255 and prints "ff", while 10 prints "a" and is padded
            // to "0a" below, so the result is always 32 characters.
            int b = digest[i];
            if (b < 0) {
                b += 256;
            }
            if (b < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }
}

/*
 * Hashes text with SHA-1 into a 40-character lower-case hex string.
 */
package com.ke.base.deviceinfo.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String SHA1ToString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so a byte of -1 prints as ff rather than a sign-extended
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one; SHA-1 is an algorithm every Java
            // platform must provide.
            throw new IllegalStateException(e);
        }
    }
}

package com.cydetec.common.utils.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    private HashUtil() {
    }

    /** MD5 of the file's bytes, or null when it can't be read. */
    public static byte[] getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // A 16-byte digest; StringUtil.toHexString turns it into the usual 32-character hex
            // text.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Reads 8 KB at a time, so a large file is never held in memory whole.
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}

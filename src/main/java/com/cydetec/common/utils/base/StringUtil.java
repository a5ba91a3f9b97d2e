package com.cydetec.common.utils.base;

import java.util.Locale;

/** Null-safe string helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The trimmed text, "" for null. */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlanks(String s) {
        // Trims to test only, so a whitespace-only string is blank but not empty for isEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static String format(String format, Object... args) {
        // Uses the default locale, so digits and separators follow the user's settings.
        return String.format(Locale.getDefault(), format, args);
    }

    /** Lower-case hex, two digits a byte; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks remove sign extension: byte -1 gives "ff", not a negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

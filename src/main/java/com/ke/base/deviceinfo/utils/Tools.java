/*
 * Null-or-empty checks for strings; a string of only whitespace counts as not empty.
 */
package com.ke.base.deviceinfo.utils;

public final class Tools {
    private Tools() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}

/*
 * Throws NullPointerException with the given message when the argument is null, and otherwise
 * returns it unchanged.
 */
package com.torneza.newlink.httpservice.utils;

public final class Util {
    private Util() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

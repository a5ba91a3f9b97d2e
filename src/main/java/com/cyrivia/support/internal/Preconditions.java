/*
 * Static argument checks that throw NullPointerException, IllegalStateException or
 * IllegalArgumentException on failure; the checkNotNull forms return their argument so they can be
 * used inline in assignments.
 */
package com.cyrivia.support.internal;

/**
 * @功能: 参数的合法性检查
 */

public final class Preconditions {
    /**
     * Throws even when reached by reflection, so the class only ever offers its static methods.
     */
    private Preconditions(){
        throw new IllegalStateException("you can't instantiate me!");
    }
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(final T reference, final String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkState(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(final boolean expression, final String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf lets any object serve as the message; a null message becomes the text
            // null.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}

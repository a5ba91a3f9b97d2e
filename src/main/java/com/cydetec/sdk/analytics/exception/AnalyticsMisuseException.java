package com.cydetec.sdk.analytics.exception;

/**
 * The host app called the analytics SDK the wrong way (thrown in debug builds only).
 */
public class AnalyticsMisuseException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; the message names the misuse.
     */
    public AnalyticsMisuseException(String message) {
        super(message);
    }
}

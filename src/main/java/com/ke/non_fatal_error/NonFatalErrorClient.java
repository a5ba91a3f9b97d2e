/*
 * An ErrorBuilder collects the required type, place and message, plus an optional description and
 * throwable. build wraps the builder in a client, and upload writes one error-level log line from
 * it.
 */
package com.ke.non_fatal_error;

import android.util.Log;

import com.cydetec.common.log.Logg;

/**
 * Reports errors the app survives: each report (type, where, message, description and stack) is
 * written to the app's log files, which the log upload sends.
 */
public final class NonFatalErrorClient {
    private final ErrorBuilder mBuilder;

    private NonFatalErrorClient(ErrorBuilder builder) {
        mBuilder = builder;
    }

    public void upload() {
        // A null description prints as empty text, and a given stack follows on a new line; e.g.
        // type 3 with no description or stack ends the line with "desc=" and nothing after.
        Logg.e("NonFatalError", "type=%d where=%s error=%s desc=%s%s", mBuilder.mType, mBuilder.mWhere,
                mBuilder.mMessage, mBuilder.mDescription == null ? "" : mBuilder.mDescription,
                mBuilder.mStack == null ? "" : "\n" + Log.getStackTraceString(mBuilder.mStack));
    }

    public static class ErrorBuilder {
        private final int mType;
        private final String mWhere;
        private final String mMessage;
        private String mDescription;
        /**
         * Optional; while null, the log line carries no stack.
         */
        private Throwable mStack;

        public ErrorBuilder(int type, String where, String message) {
            mType = type;
            mWhere = where;
            mMessage = message;
        }

        public ErrorBuilder errorDescription(String description) {
            mDescription = description;
            return this;
        }

        public ErrorBuilder withCustomStackTrace(Throwable throwable) {
            mStack = throwable;
            return this;
        }

        public NonFatalErrorClient build() {
            return new NonFatalErrorClient(this);
        }
    }
}

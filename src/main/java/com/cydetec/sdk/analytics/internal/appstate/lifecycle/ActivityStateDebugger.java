/*
 * Builds one debug log line that describes a move between two stack frames. from() and to() append
 * each frame's text to the prefix in call order, and dump() writes the result.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

public class ActivityStateDebugger {
    private static final String TAG = "ActivityStateDebugger";
    private StringBuilder mBuilder;

    ActivityStateDebugger(String prefix) {
        mBuilder = new StringBuilder(prefix);
    }

    ActivityStateDebugger from(ActivityStateStackFrame bean) {
        mBuilder.append(": from ").append(bean.toString());
        return this;
    }

    ActivityStateDebugger to(ActivityStateStackFrame bean) {
        mBuilder.append(" to ").append(bean.toString());
        return this;
    }

    void dump() {
        LJAnalyticsLog.d(TAG, mBuilder.toString());
    }
}

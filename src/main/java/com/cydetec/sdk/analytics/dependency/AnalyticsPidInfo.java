package com.cydetec.sdk.analytics.dependency;

/**
 * A page that names its own pid instead of @Pid.
 */
public interface AnalyticsPidInfo {
    /**
     * A non-null pid is written as "pid" into each event's data.
     */
    String getAnalyticsPid();
}

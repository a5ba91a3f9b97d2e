package com.cydetec.sdk.analytics.dependency;

/**
 * A page (activity or fragment) that names its own page id instead of @PageId.
 */
public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}

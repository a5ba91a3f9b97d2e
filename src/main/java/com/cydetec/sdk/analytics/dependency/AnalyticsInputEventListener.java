package com.cydetec.sdk.analytics.dependency;

/**
 * Hears each collected event, as JSON, when it is queued.
 */
public interface AnalyticsInputEventListener {
    /**
     * Receives the event already serialized to JSON, one call per queued event.
     */
    void onInputEvent(String eventJson);
}

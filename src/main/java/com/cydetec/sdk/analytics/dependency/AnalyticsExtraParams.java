package com.cydetec.sdk.analytics.dependency;

import com.google.gson.JsonObject;

/**
 * A page or adapter that adds extra parameters to an event; index tells the kind of event
 * (1 view click on the page, 2 page enter/leave, 3 list item shown).
 */
public interface AnalyticsExtraParams {
    /**
     * ViewEventBasicBean adds a non-empty result under "extra"; an empty one adds nothing.
     */
    JsonObject getExtraParams(int index);
}

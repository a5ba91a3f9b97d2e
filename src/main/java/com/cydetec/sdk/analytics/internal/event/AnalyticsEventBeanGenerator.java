package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

/**
 * A collected event that writes its fields into the stored event row.
 */
public interface AnalyticsEventBeanGenerator {
    /**
     * Writes into eventBean's fields in place; nothing is returned.
     */
    void fillAnalyticsEventField(AnalyticsEventBean eventBean);
}

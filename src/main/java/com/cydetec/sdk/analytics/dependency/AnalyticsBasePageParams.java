package com.cydetec.sdk.analytics.dependency;

import java.util.Map;

/**
 * A page that adds its own parameters to every event raised on it.
 */
public interface AnalyticsBasePageParams {
    /**
     * Such a map, held in ActivityStateBean, is written under "base_params" when non-null.
     */
    Map<String, Object> getBasePageParams();
}

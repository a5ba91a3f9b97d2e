package com.cydetec.sdk.analytics.internal.storage.db.table;

/**
 * The columns of the "events" table, in the order AnalyticsEventDbHelper creates them.
 */
public final class AnalyticsEventTable {
    /**
     * Twenty-five columns, from "_id" first to "evt_data" last; their order here is the created
     * order.
     */
    public static final String[] COLUMNS = {"_id", "ucid", "pid", "ssid", "version", "sdk_ver", "cid", "net", "wifi",
            "page_title", "is_first_day", "is_first_time", "resume_from_background", "event_duration", "distinct_id",
            "net_provider", "ts", "longitude", "latitude", "ui_code", "class_name", "referer", "referer_class_name",
            "evt", "evt_data"};

    private AnalyticsEventTable() {
    }
}

/*
 * Holds the table names and column names used by the local database code, along with ordered
 * column arrays that group those names per table layout. Extending BaseColumns brings in the _ID
 * column that starts every array.
 */
package com.ke.httpserver.database.table;

import android.provider.BaseColumns;

public interface LJQTableColumns extends BaseColumns {
    String TABLE_NAME = "ljq";
    String COLUMN_LIST = "list";
    String COLUMN_TIMESTAMP = "timestamp";
    String COLUMN_TYPE = "type";
    String COLUMN_URL = "url";
    String COLUMN_IS_UPLOAD = "is_upload";
    String COLUMN_RECORD_TAG = "record_tag";
    String TABLE_NAME_NETSTATS_DATA = "netstats_data";
    String TABLE_NAME_NETSTATS_DETAIL_DATA = "netstats_detail_data";
    String TABLE_NAME_COMMON_DATA = "common_data";

    /**
     * Basic record layout, with _ID first; the two netstats arrays below repeat this exact order
     * and only append columns, so positions 0 to 6 mean the same in all three.
     */
    String[] COLUMNS = {_ID, COLUMN_LIST, COLUMN_TIMESTAMP, COLUMN_TYPE, COLUMN_URL, COLUMN_IS_UPLOAD, COLUMN_RECORD_TAG};

    String COLUMN_UDID = "udid";
    String COLUMN_IDFP = "idfp";
    String COLUMN_IDFI = "idfi";
    String COLUMN_SID = "sid";
    String COLUMN_CHANNEL = "channel";
    /**
     * Separate layout that shares only _ID with COLUMNS, followed by the five identifier columns
     * declared just above.
     */
    String[] COMMON_COLUMNS = {_ID, COLUMN_UDID, COLUMN_IDFP, COLUMN_IDFI, COLUMN_SID, COLUMN_CHANNEL};

    //system log
    String TABLE_SYSTEM_LOG_DATA = "system_log_data";


    /**
     * COLUMNS with sid appended as the eighth entry.
     */
    String[] NETSTATS_COLUMNS = {_ID, COLUMN_LIST, COLUMN_TIMESTAMP, COLUMN_TYPE, COLUMN_URL, COLUMN_IS_UPLOAD, COLUMN_RECORD_TAG, COLUMN_SID};
    String COLUMN_S3FILEPATH = "s3filepath";
    /**
     * NETSTATS_COLUMNS with s3filepath appended as the ninth and last entry.
     */
    String[] NETSTATS_DETAIL_COLUMNS = {_ID, COLUMN_LIST, COLUMN_TIMESTAMP, COLUMN_TYPE, COLUMN_URL, COLUMN_IS_UPLOAD, COLUMN_RECORD_TAG, COLUMN_SID, COLUMN_S3FILEPATH};


    String TABLE_CUSTOM_REPORTER_DATA ="custom_reporter_data";

}

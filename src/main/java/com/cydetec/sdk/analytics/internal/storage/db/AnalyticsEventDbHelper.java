/*
 * Stores analytics events in a local SQLite database with a single "events" table, where an
 * autoincrement _id is followed by one column per event field. toContentValues turns an
 * AnalyticsEventBean into row values for an insert. readFromCursor turns query results back into
 * beans through a nested reader, which resolves every column index once and then walks the cursor
 * row by row. The event payload is stored as a JSON string through GsonUtils and parsed back into
 * a JsonObject when read. Schema version changes from 1–4, and every downgrade, drop the table and
 * recreate it, so the stored rows are lost.
 */
package com.cydetec.sdk.analytics.internal.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsEventDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "AnalyticsEventDbHelper";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the old value on the next
     * open, and only the cases listed there change the table.
     */
    private static final int DB_VERSION = 5;
    private static final String DB_NAME = "sdk_cydetec_analytics_events.db";
    /**
     * Each column name here has to match a key in toContentValues and a name passed to
     * getColumnIndexOrThrow in the reader. net_provider is declared INTEGER, but the reader reads
     * it back with getString, so SQLite converts the stored value to text.
     */
    private static final String SQL_CREATE_EVENTS_DB = "CREATE TABLE IF NOT EXISTS events ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ucid TEXT, pid TEXT, ssid TEXT, " +
            "version TEXT, sdk_ver TEXT, cid TEXT, net TEXT, wifi TEXT, page_title TEXT, is_first_day TEXT, is_first_time TEXT, " +
            "resume_from_background TEXT, event_duration TEXT, " +
            "distinct_id TEXT, net_provider INTEGER, ts INTEGER, longitude REAL, latitude REAL, ui_code TEXT, class_name TEXT, " +
            "referer TEXT, referer_class_name TEXT, evt TEXT, evt_data TEXT " +
            ")";
    private static final String SQL_DELETE_EVENTS_DB = "DROP TABLE IF EXISTS events";

    /**
     * Uses the default cursor factory by passing null.
     */
    public AnalyticsEventDbHelper(Context context) {
        this(context, null);
    }

    public AnalyticsEventDbHelper(Context context,
                                  SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    public AnalyticsEventDbHelper(Context context,
                                  SQLiteDatabase.CursorFactory factory,
                                  DatabaseErrorHandler errorHandler) {
        super(context, DB_NAME, factory, DB_VERSION, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LJAnalyticsLog.d(TAG, "onCreate, db path: %s", db.getPath());
        // The replaceAll only makes the logged copy readable, one column per line, and does not
        // affect the SQL that is run.
        LJAnalyticsLog.d(TAG, "create sql: %s", SQL_CREATE_EVENTS_DB.replaceAll(",", ",\n"));
        db.execSQL(SQL_CREATE_EVENTS_DB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LJAnalyticsLog.d(TAG, "onUpgrade, db name: %s, from %d to %d", DB_NAME, oldVersion, newVersion);
        // oldVersion values 1 to 4 fall through to a single drop and recreate. Any other
        // oldVersion matches no case and leaves the table untouched. For example, moving to
        // version 6 would need a case 5 here before the table changes.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
                // The drop has to come first, because onCreate uses CREATE TABLE IF NOT EXISTS and
                // would otherwise keep the old table and its columns.
                db.execSQL(SQL_DELETE_EVENTS_DB);
                onCreate(db);
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LJAnalyticsLog.d(TAG, "onDowngrade, db name: %s, from %d to %d", DB_NAME, oldVersion, newVersion);
        // Any downgrade throws away all stored events. Overriding this method replaces
        // SQLiteOpenHelper's default behavior, which throws on a downgrade.
        db.execSQL(SQL_DELETE_EVENTS_DB);
        onCreate(db);
    }

    /**
     * _id is never put, so SQLite assigns it on insert, and the bean's id field is not written
     * back.
     */
    public static ContentValues toContentValues(AnalyticsEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("ucid", bean.mUcid);
        values.put("pid", bean.mProductId);
        values.put("ssid", bean.mSsid);
        values.put("version", bean.mAppVersion);
        values.put("sdk_ver", bean.mSdkVersion);
        values.put("cid", bean.mCityId);
        values.put("net", bean.mNetworkType);
        values.put("wifi", bean.mIsWifi);
        values.put("page_title", bean.mPageTitle);
        values.put("is_first_day", bean.mIsFirstDay);
        values.put("is_first_time", bean.mIsFirstTime);
        values.put("resume_from_background", bean.mResumeFromBackground);
        values.put("event_duration", bean.mEventDuration);
        values.put("distinct_id", bean.mDistinctId);
        values.put("net_provider", bean.mNetworkProvider);
        values.put("ts", bean.mTimestamp);
        values.put("longitude", bean.mLongitude);
        values.put("latitude", bean.mLatitude);
        values.put("ui_code", bean.mUiCode);
        values.put("class_name", bean.mPageClassName);
        values.put("referer", bean.mRefererUiCode);
        values.put("referer_class_name", bean.mRefererClassName);
        values.put("evt", bean.mEventId);
        // evt_data holds the event data as a JSON string, and the reader parses it back with
        // GsonUtils.toObject into a JsonObject.
        values.put("evt_data", GsonUtils.toJsonString(bean.mEventData));
        return values;
    }

    /**
     * Reading starts from the cursor's current position using moveToNext, so a freshly queried
     * cursor, positioned before the first row, yields every row. This method does not close the
     * cursor; the caller keeps that responsibility.
     */
    public static List<AnalyticsEventBean> readFromCursor(Cursor cursor) {
        return new EventTableCursorReader(cursor).getDataList();
    }

    /**
     * Built once per cursor. The constructor caches all column indexes, and getDataList then
     * builds one bean per row from those indexes.
     */
    private static class EventTableCursorReader {

        private Cursor mCursor;

        private int mUcidIndex;
        private int mProductIdIndex;
        private int mSsidIndex;
        private int mAppVersionIndex;
        private int mSdkVersionIndex;
        private int mCityIdIndex;
        private int mNetTypeIndex;
        private int mIsWifiIndex;
        private int mPageTitleIndex;
        private int mIsFirstDayIndex;
        private int mIsFirstTimeIndex;
        private int mResumeFromBackgroundIndex;
        private int mEventDurationIndex;
        private int mDistinctIdIndex;
        private int mNetProviderIndex;
        private int mTimestampIndex;
        private int mLongitudeIndex;
        private int mLatitudeIndex;
        private int mUiCodeIndex;
        private int mPageClassNameIndex;
        private int mRefererIndex;
        private int mRefererClassNameIndex;
        private int mEventIdIndex;
        private int mEventDataIndex;

        private int mIdIndex;

        /**
         * If any listed column is missing, getColumnIndexOrThrow throws IllegalArgumentException
         * and mCursor stays null. mCursor is assigned only after every lookup succeeds, so
         * getDataList returns an empty list for a cursor with the wrong shape.
         */
        EventTableCursorReader(Cursor cursor) {
            try {
                mIdIndex = cursor.getColumnIndexOrThrow("_id");
                mUcidIndex = cursor.getColumnIndexOrThrow("ucid");
                mProductIdIndex = cursor.getColumnIndexOrThrow("pid");
                mSsidIndex = cursor.getColumnIndexOrThrow("ssid");
                mAppVersionIndex = cursor.getColumnIndexOrThrow("version");
                mSdkVersionIndex = cursor.getColumnIndexOrThrow("sdk_ver");
                mCityIdIndex = cursor.getColumnIndexOrThrow("cid");
                mNetTypeIndex = cursor.getColumnIndexOrThrow("net");
                mIsWifiIndex = cursor.getColumnIndexOrThrow("wifi");
                mPageTitleIndex = cursor.getColumnIndexOrThrow("page_title");
                mIsFirstDayIndex = cursor.getColumnIndexOrThrow("is_first_day");
                mIsFirstTimeIndex = cursor.getColumnIndexOrThrow("is_first_time");
                mResumeFromBackgroundIndex = cursor.getColumnIndexOrThrow("resume_from_background");
                mEventDurationIndex = cursor.getColumnIndexOrThrow("event_duration");
                mDistinctIdIndex = cursor.getColumnIndexOrThrow("distinct_id");
                mNetProviderIndex = cursor.getColumnIndexOrThrow("net_provider");
                mTimestampIndex = cursor.getColumnIndexOrThrow("ts");
                mLongitudeIndex = cursor.getColumnIndexOrThrow("longitude");
                mLatitudeIndex = cursor.getColumnIndexOrThrow("latitude");
                mUiCodeIndex = cursor.getColumnIndexOrThrow("ui_code");
                mPageClassNameIndex = cursor.getColumnIndexOrThrow("class_name");
                mRefererIndex = cursor.getColumnIndexOrThrow("referer");
                mRefererClassNameIndex = cursor.getColumnIndexOrThrow("referer_class_name");
                mEventIdIndex = cursor.getColumnIndexOrThrow("evt");
                mEventDataIndex = cursor.getColumnIndexOrThrow("evt_data");
                mCursor = cursor;
            } catch (IllegalArgumentException e) {
                mCursor = null;
                LJAnalyticsLog.d(TAG, "cannot init EventTableCursorReader", e);
            }
        }

        List<AnalyticsEventBean> getDataList() {
            if (mCursor == null) {
                return Collections.emptyList();
            }

            // A null reader state or zero rows returns Collections.emptyList(), which is
            // immutable. When rows exist, the result is a new ArrayList that callers can modify.
            int count = mCursor.getCount();
            if (count <= 0) {
                return Collections.emptyList();
            }

            List<AnalyticsEventBean> dataList = new ArrayList<>();
            while (mCursor.moveToNext()) {
                try {
                    // The arguments follow the order of the bean constructor, not the table's
                    // column order: app version comes first, then SDK version, then ucid. Swapping
                    // two String arguments would still compile. On Android cursors, a NULL ts,
                    // longitude or latitude is read as 0, so a row stored without coordinates
                    // comes back with 0.0, 0.0.
                    AnalyticsEventBean bean = new AnalyticsEventBean(mCursor.getString(mAppVersionIndex),
                            mCursor.getString(mSdkVersionIndex),
                            mCursor.getString(mUcidIndex),
                            mCursor.getString(mProductIdIndex),
                            mCursor.getString(mSsidIndex),
                            mCursor.getString(mCityIdIndex),
                            mCursor.getString(mNetTypeIndex),
                            mCursor.getString(mIsWifiIndex),
                            mCursor.getString(mNetProviderIndex),
                            mCursor.getLong(mTimestampIndex),
                            mCursor.getDouble(mLongitudeIndex),
                            mCursor.getDouble(mLatitudeIndex),
                            mCursor.getString(mUiCodeIndex),
                            mCursor.getString(mPageClassNameIndex),
                            mCursor.getString(mRefererIndex),
                            mCursor.getString(mRefererClassNameIndex),
                            mCursor.getString(mEventIdIndex),
                            mCursor.getString(mPageTitleIndex),
                            mCursor.getString(mIsFirstDayIndex),
                            mCursor.getString(mIsFirstTimeIndex),
                            mCursor.getString(mResumeFromBackgroundIndex),
                            mCursor.getString(mEventDurationIndex),
                            mCursor.getString(mDistinctIdIndex),
                            GsonUtils.toObject(mCursor.getString(mEventDataIndex), JsonObject.class)

                    );
                    // Copies the row's SQLite-assigned _id onto the bean, since the constructor
                    // does not take it.
                    bean.id = mCursor.getLong(mIdIndex);
                    dataList.add(bean);
                } catch (OutOfMemoryError e) {
                    // stop reading further rows
                    break;
                } catch (Throwable e) {
                    // Any other Throwable raised while building a row is logged, that row is
                    // skipped, and the loop moves on to the next row. OutOfMemoryError is caught
                    // before this and ends the loop instead.
                    LJAnalyticsLog.d(TAG, "getDataList exception", e);
                }
            }
            // This can be a partial list, holding only the rows read before an OutOfMemoryError or
            // the rows left after skipping failed ones.
            return dataList;
        }

    }
}

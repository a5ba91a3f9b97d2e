/*
 * Holds the reporting settings in one eagerly built singleton that the static init fills in. The
 * app's ids, phone and user name are copied into the user facts that LJQUserInfoCollector keeps.
 * uploadLJQData walks five report types of the content provider, logs each row still marked
 * unsent, marks it sent, and flushes the log files. init must run first: until then mContext is
 * null, and uploadLJQData does nothing, as it also does while reporting is off.
 */
package com.ke.httpserver.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cydetec.common.log.Logg;
import com.ke.httpserver.database.LJQContentProvider;

import com.ke.httpserver.collector.LJQUserInfoCollector;

/**
 * Settings of the quality-data reporting: on/off, dev environment, the app's ids, and the agent's
 * phone and user name, which go into the reports' user facts.
 */
public final class LJQUploadUtils {
    private static final LJQUploadUtils INSTANCE = new LJQUploadUtils();
    private Context mContext;
    private boolean mEnabled;
    private boolean mDev;
    private LJQConfigApi mConfig;

    private LJQUploadUtils() {
    }

    public static LJQUploadUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, boolean enabled, boolean isDev, LJQConfigApi config) {
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mEnabled = enabled;
        INSTANCE.mDev = isDev;
        INSTANCE.mConfig = config;
        if (config != null) {
            // String.valueOf turns a null id into the text "null" rather than skipping the key.
            LJQUserInfoCollector.putUserAdditionInfo("udid", String.valueOf(config.getUdid()));
            LJQUserInfoCollector.putUserAdditionInfo("uuid", String.valueOf(config.getUuid()));
        }
    }

    public static void setPhone(String phone) {
        if (phone != null) {
            LJQUserInfoCollector.putUserAdditionInfo("phone", phone);
        }
    }

    public static void setUserName(String userName) {
        if (userName != null) {
            LJQUserInfoCollector.putUserAdditionInfo("user_name", userName);
        }
    }

    /**
     * Hands the reports not yet sent (crash, traffic, custom and system-log rows of the provider)
     * to the app's log files, which the log upload sends, and marks them sent.
     */
    public void uploadLJQData() {
        if (!mEnabled || mContext == null) {
            return;
        }
        for (String type : new String[]{"crash", "netstats", "custom_reporter", "system_log", "netstats_detail"}) {
            Uri uri = LJQContentProvider.getUriByType(type);
            // Only rows with is_upload=0 are read, lowest _id first; columns 0, 1 and 2 are _id,
            // type and list.
            Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"_id", "type", "list"}, "is_upload=0", null, "_id");
            // A null cursor skips just this type; the remaining types are still handled.
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    Logg.i("LJQ", "%s report %s: %s", type, cursor.getString(1), cursor.getString(2));
                    ContentValues sent = new ContentValues();
                    sent.put("is_upload", 1);
                    // Each row is marked sent right after it is logged, so a failure partway
                    // through leaves the remaining rows unsent for the next call.
                    mContext.getContentResolver().update(uri, sent, "_id=?", new String[]{cursor.getString(0)});
                }
            } finally {
                cursor.close();
            }
        }
        // A single flush after all types pushes every line logged above to the log files.
        Logg.flushLogFiles();
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isDev() {
        return mDev;
    }

    public LJQConfigApi getConfig() {
        return mConfig;
    }
}

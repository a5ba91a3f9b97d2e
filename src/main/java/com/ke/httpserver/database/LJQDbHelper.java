/*
 * Opens one shared ljq.db at version 1 over the application context and creates its four tables:
 * three record tables with a common schema and one table of common ids.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The quality database: crash reports (ljq), common ids, custom reports and system logs. */
public class LJQDbHelper extends LJQBaseDbHelper {
    private static LJQDbHelper sInstance;

    private LJQDbHelper(Context context) {
        super(context, "ljq.db", 1);
    }

    public static synchronized LJQDbHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the shared helper from holding on to an activity.
            sInstance = new LJQDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(recordTable("ljq"));
        db.execSQL(recordTable("custom_reporter_data"));
        db.execSQL(recordTable("system_log_data"));
        db.execSQL("CREATE TABLE IF NOT EXISTS common_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, udid TEXT, idfp TEXT, idfi TEXT, sid TEXT, channel TEXT)");
    }
}

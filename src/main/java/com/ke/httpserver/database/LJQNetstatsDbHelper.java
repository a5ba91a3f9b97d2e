/*
 * Keeps one process-wide helper for the traffic database, built lazily on the application context.
 * When the database file is first made, it creates its two tables from the base helper's
 * recordTable statements.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The traffic database: netstats summaries and details. */
public class LJQNetstatsDbHelper extends LJQBaseDbHelper {
    private static LJQNetstatsDbHelper sInstance;

    private LJQNetstatsDbHelper(Context context) {
        super(context, "ljq_netstats.db", 1);
    }

    public static synchronized LJQNetstatsDbHelper getInstance(Context context) {
        if (sInstance == null) {
            // Using the application context keeps the singleton from holding on to an activity.
            sInstance = new LJQNetstatsDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(recordTable("netstats_data"));
        db.execSQL(recordTable("netstats_detail_data"));
    }
}

/*
 * Wraps a SQLite database with the per-table insert, query, update and delete calls a content
 * provider needs, plus a trim of old rows. Each call opens the readable or writable database
 * itself; subclasses supply onCreate, and an upgrade runs it again.
 */
package com.ke.httpserver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ke.httpserver.LJQTools;

/** Table access for LJQContentProvider; subclasses create their tables. */
public abstract class LJQBaseDbHelper extends SQLiteOpenHelper {

    LJQBaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    static String recordTable(String table) {
        // Shared schema of the record tables; IF NOT EXISTS lets it run again without touching a
        // table that exists.
        return "CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, timestamp INTEGER, type TEXT, url TEXT, is_upload INTEGER DEFAULT 0, record_tag TEXT, sid TEXT, s3filepath TEXT)";
    }

    public int delete(String table, String selection, String[] args) {
        return getWritableDatabase().delete(table, selection, args);
    }

    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int bulkInsert(String table, ContentValues[] values) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        // All rows go in one transaction: rows counts the inserts that did not fail (insert
        // returns -1 on failure), and an exception rolls every row back.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(table, null, v) > 0) {
                    rows++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    /** One row with one column: the number of matching rows. */
    public Cursor queryCount(String table, String selection, String[] args) {
        return getReadableDatabase().query(table, new String[]{"COUNT(*)"}, selection, args, null, null, null);
    }

    public Cursor query(String table, String[] projection, String selection, String[] args, String sortOrder) {
        return getReadableDatabase().query(table, projection, selection, args, null, null, sortOrder);
    }

    public int update(String table, ContentValues values, String selection, String[] args) {
        return getWritableDatabase().update(table, values, selection, args);
    }

    /** Deletes the oldest rows (of the type, when given) beyond max; returns how many went. */
    public int clearOverMaxThresholdData(String table, String type, int max) {
        String where = type == null ? null : "type=?";
        String[] args = type == null ? null : new String[]{type};
        // Newest first, so positions 0 to max-1 are the rows that stay.
        Cursor cursor = query(table, new String[]{"_id"}, where, args, "_id DESC");
        try {
            // Nothing is trimmed when there are at most max rows.
            if (cursor.getCount() <= max || !cursor.moveToPosition(max)) {
                return 0;
            }
            // The row at position max is the newest one beyond the limit; e.g. max 100 and 150
            // rows make it the 101st newest, and it and the 49 older rows go, 50 in all.
            String lastKept = cursor.getString(0);
            // With a type, the trim keeps to that type's rows, and the arguments bind in order:
            // type first, then the id.
            String sel = (where == null ? "" : where + " AND ") + "_id<=?";
            String[] selArgs = type == null ? new String[]{lastKept} : new String[]{type, lastKept};
            int count = delete(table, sel, selArgs);
            LJQTools.i("clear %d rows over %d of %s", count, max, table);
            return count;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs table creation again: tables already present stay as they are and only missing ones
        // are added.
        onCreate(db);
    }
}

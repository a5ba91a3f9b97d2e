/*
 * Creates the two tables and converts cache objects to rows and back. Each row keeps the whole
 * object as JSON in data, with some fields repeated in their own columns; when reading, those
 * columns and SQLite's rowid overwrite the values parsed from the JSON. Any version change drops
 * both tables and every stored row with them.
 */
package com.cydetec.common.dig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

/**
 * The dig database: "samedata" holds each distinct set of public params, "diffdata" each event
 * with the row id of its params, its ssid and upload policy; the objects are kept as JSON.
 */
class DbHelper extends SQLiteOpenHelper {
    /**
     * One shared Gson instance for all JSON in both tables.
     */
    static final Gson GSON = new Gson();
    private static final int VERSION = 1;

    DbHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE samedata (data TEXT)");
        db.execSQL("CREATE TABLE diffdata (paramsid TEXT, ssid TEXT, uploadpolicy INTEGER, uicode TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS samedata");
        db.execSQL("DROP TABLE IF EXISTS diffdata");
        onCreate(db);
    }

    static ContentValues getDiffDataContentValues(DigPostItemDataCache cache) {
        ContentValues values = new ContentValues();
        values.put("paramsid", cache.getDigParamId());
        values.put("ssid", cache.getSsid());
        values.put("uploadpolicy", cache.getUploadPolicy());
        values.put("uicode", cache.getUiCode());
        values.put("data", GSON.toJson(cache));
        return values;
    }

    static DigPostItemDataCache getDiffDataObject(Cursor cursor) {
        // The query must select rowid by name, since SELECT * does not return SQLite's hidden
        // rowid, and getColumnIndexOrThrow throws when a column is absent.
        DigPostItemDataCache cache = GSON.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("data")), DigPostItemDataCache.class);
        cache.setRowId(cursor.getString(cursor.getColumnIndexOrThrow("rowid")));
        cache.setDigParamId(cursor.getString(cursor.getColumnIndexOrThrow("paramsid")));
        cache.setSsid(cursor.getString(cursor.getColumnIndexOrThrow("ssid")));
        cache.setUploadPolicy(cursor.getInt(cursor.getColumnIndexOrThrow("uploadpolicy")));
        cache.setUiCode(cursor.getString(cursor.getColumnIndexOrThrow("uicode")));
        return cache;
    }

    static ContentValues getSameDataContentValues(DigParamsCache params) {
        ContentValues values = new ContentValues();
        values.put("data", GSON.toJson(params));
        return values;
    }

    static DigParamsCache getSameDataObject(Cursor cursor) {
        DigParamsCache cache = GSON.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("data")), DigParamsCache.class);
        // The SQLite rowid becomes this params set's id.
        cache.setId(cursor.getString(cursor.getColumnIndexOrThrow("rowid")));
        return cache;
    }
}

/*
 * Exposes several data tables through an Android content provider whose authority is the app
 * package name plus ".LJQProvider". Each content URI path is matched to a code, which getTableName
 * turns into a table and getDbHelper turns into one of two database helpers. Insert, bulkInsert,
 * update, delete and query all route through that pair and notify observers of the URI only when
 * rows changed. A call() request named by CLEAR_OVER_MAX_THRESHOLD_METHOD trims every table except
 * common_data to a per-table cap. Each method other than getUriCommon first offers its arguments
 * to PatchProxy and returns the patched result when one is supported.
 */
package com.ke.httpserver.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class LJQContentProvider extends ContentProvider {

    /**
     * Shared handle passed to every PatchProxy.proxy call in this class; getUriByType, being
     * static, passes it with a null instance and the static flag set to true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Match codes that mMatcher returns for each path. getTableName, getDbHelper and getType
     * switch on them, and any unmatched URI (UriMatcher.NO_MATCH, -1) falls into their default
     * branches, which treat it like CRASH_CODE.
     */
    public static final int CRASH_CODE = 1;
    public static final int COMMON_CODE = 2;
    public static final int NETSTATS_CODE = 3;
    public static final int CUSTOM_REPORTER_CODE = 4;
    public static final int SYSTEM_LOG_CODE = 5;
    public static final int NETSTATS_DETAIL_CODE = 6;

    private static final String AUTHORITY = LJQPackageUtil.getAppPackageName() + ".LJQProvider";
    private static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String COMMON_PATH = "common";
    private static final String CRASH_PATH = "crash";
    private static final String NETSTATS_PATH = "netstats";
    private static final String CUSTOM_REPORTER_PATH = "custom_reporter";
    private static final String SYSTEM_LOG_PATH = "system_log";
    private static final String NETSTATS_DETAIL_PATH = "netstats_detail";

    private static final Uri URI_COMMON = Uri.parse("content://" + AUTHORITY + "/" + COMMON_PATH);
    private static final Uri URI_CRASH = Uri.parse("content://" + AUTHORITY + "/" + CRASH_PATH);
    private static final Uri URI_NETSTATS = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_PATH);
    private static final Uri URI_CUSTOM_REPORTER = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_REPORTER_PATH);
    private static final Uri URI_SYSTEM_LOG = Uri.parse("content://" + AUTHORITY + "/" + SYSTEM_LOG_PATH);
    private static final Uri URI_NETSTATS_DETAIL = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_DETAIL_PATH);

    /**
     * Method name accepted by call(); a trim that removes rows returns the row count in a Bundle
     * under AFFECT_ROWS_KEY.
     */
    public static final String CLEAR_OVER_MAX_THRESHOLD_METHOD = "clearOverMaxThresholdData";
    public static final String AFFECT_ROWS_KEY = "affectRowsKey";

    static {
        // Each path is registered for an exact match only, so a URI with an appended id such as
        // .../crash/5 returns NO_MATCH and is routed by the default branches.
        mMatcher.addURI(AUTHORITY, CRASH_PATH, CRASH_CODE);
        mMatcher.addURI(AUTHORITY, COMMON_PATH, COMMON_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_PATH, NETSTATS_CODE);
        mMatcher.addURI(AUTHORITY, CUSTOM_REPORTER_PATH, CUSTOM_REPORTER_CODE);
        mMatcher.addURI(AUTHORITY, SYSTEM_LOG_PATH, SYSTEM_LOG_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_DETAIL_PATH, NETSTATS_DETAIL_CODE);
    }

    /**
     * Serves the crash, common, custom reporter and system log tables, while mNetstatsDbHelper
     * serves the two netstats tables. Both are set in onCreate, which must run before any data
     * method.
     */
    private LJQBaseDbHelper mDbHelper;
    private LJQBaseDbHelper mNetstatsDbHelper;

    @Override
    public boolean onCreate() {
        // An installed patch can replace the whole method; when isSupported is false the normal
        // body runs. The same guard opens every method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2224, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // requireNonNull makes onCreate throw rather than keep a null helper when the provider has
        // no context.
        mDbHelper = LJQDbHelper.getInstance(Objects.requireNonNull(getContext()));
        mNetstatsDbHelper = LJQNetstatsDbHelper.getInstance(Objects.requireNonNull(getContext()));
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, selection, selectionArgs}, this, changeQuickRedirect, false, 2225, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The helper's row count decides whether observers are told, so deleting zero rows sends
        // no notification.
        int count = getDbHelper(uri).delete(getTableName(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, values}, this, changeQuickRedirect, false, 2226, new Class[]{Uri.class, ContentValues.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        // A newId of 0 or less sends no notification, yet a Uri is still returned with that id
        // appended; for example, -1 gives .../crash/-1, so callers must check the id themselves.
        long newId = getDbHelper(uri).insert(getTableName(uri), values);
        if (newId > 0) {
            notifyChange(uri);
        }
        return ContentUris.withAppendedId(uri, newId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, values}, this, changeQuickRedirect, false, 2227, new Class[]{Uri.class, ContentValues[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // One notification covers the whole batch rather than one per row.
        int newRows = getDbHelper(uri).bulkInsert(getTableName(uri), values);
        if (newRows > 0) {
            notifyChange(uri);
        }
        return newRows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, 2228, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        // A null projection is read as a row-count request, so queryCount runs instead of a select
        // and sortOrder is ignored.
        if (projection == null) {
            return getDbHelper(uri).queryCount(getTableName(uri), selection, selectionArgs);
        } else {
            return getDbHelper(uri).query(getTableName(uri), projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, values, selection, selectionArgs}, this, changeQuickRedirect, false, 2229, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int updateNum = getDbHelper(uri).update(getTableName(uri), values, selection, selectionArgs);
        if (updateNum > 0) {
            notifyChange(uri);
        }
        return updateNum;
    }

    private void notifyChange(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2230, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null checks skip notification when no context or resolver is available. Any
        // exception from notifyChange is logged as a warning and swallowed, so the data change
        // already made still returns its count.
        if (getContext() != null && getContext().getContentResolver() != null) {
            try {
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Throwable e) {
                LJQTools.w("LJQContentProvider notifyChange >> e:" + e.toString());
            }
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method, arg, extras}, this, changeQuickRedirect, false, 2231, new Class[]{String.class, String.class, Bundle.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        // Only the trim method is handled here, and only a positive count yields a Bundle. A zero
        // result, or any other method name, falls to the base implementation, which returns null.
        if (TextUtils.equals(method, CLEAR_OVER_MAX_THRESHOLD_METHOD)) {
            int affectRows = clearOverMaxThresholdData();
            if (affectRows > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(AFFECT_ROWS_KEY, affectRows);
                return bundle;
            }
        }
        return super.call(method, arg, extras);
    }


    private int clearOverMaxThresholdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Tables are trimmed one at a time in a fixed order, each with its own cap from
        // LJQDbUtils, and each changed table gets its own notification. The crash count is added
        // to the total unconditionally, while the others are added only when positive. For
        // example, trimming 3 crash rows and 10 netstats_detail rows returns 13.
        int totalRows = 0;
        //CRASH_REPORTER
        int crashReporterNum = mDbHelper.clearOverMaxThresholdData("ljq", "crash", LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (crashReporterNum > 0) {
            notifyChange(URI_CRASH);
        }
        totalRows += crashReporterNum;
        //NETSTATS
        int netstatsNum = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS);
        if (netstatsNum > 0) {
            notifyChange(URI_NETSTATS);
            totalRows += netstatsNum;
        }
        //CUSTOM_REPORTER
        int customReporterNum = mDbHelper.clearOverMaxThresholdData("custom_reporter_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (customReporterNum > 0) {
            notifyChange(URI_CUSTOM_REPORTER);
            totalRows += customReporterNum;
        }
        //SYSTEM_LOG
        int systemLogNum = mDbHelper.clearOverMaxThresholdData("system_log_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (systemLogNum > 0) {
            notifyChange(URI_SYSTEM_LOG);
            totalRows += systemLogNum;
        }
        //NETSTATS_DETAIL
        int netstatsDetailNum = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_detail_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL);
        if (netstatsDetailNum > 0) {
            notifyChange(URI_NETSTATS_DETAIL);
            totalRows += netstatsDetailNum;
        }
        return totalRows;
    }

    @Override
    public String getType(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2233, new Class[]{Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every path reports an item MIME type built from its path name, and an unmatched URI
        // reports the crash type.
        switch (mMatcher.match(uri)) {
            case COMMON_CODE:
                return "vnd.android.cursor.item/" + COMMON_PATH;
            case NETSTATS_CODE:
                return "vnd.android.cursor.item/" + NETSTATS_PATH;
            case CUSTOM_REPORTER_CODE:
                return "vnd.android.cursor.item/" + CUSTOM_REPORTER_PATH;
            case SYSTEM_LOG_CODE:
                return "vnd.android.cursor.item/" + SYSTEM_LOG_PATH;
            case NETSTATS_DETAIL_CODE:
                return "vnd.android.cursor.item/" + NETSTATS_DETAIL_PATH;
            case CRASH_CODE:
            default:
                return "vnd.android.cursor.item/" + CRASH_PATH;
        }
    }

    private String getTableName(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2234, new Class[]{Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Must stay in step with getDbHelper: each table name here has to exist in the helper that
        // method picks for the same code. For example, NETSTATS_CODE maps to netstats_data on
        // mNetstatsDbHelper.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
                return "netstats_data";
            case NETSTATS_DETAIL_CODE:
                return "netstats_detail_data";
            case CUSTOM_REPORTER_CODE:
                return "custom_reporter_data";
            case SYSTEM_LOG_CODE:
                return "system_log_data";
            case COMMON_CODE:
                return "common_data";
            case CRASH_CODE:
            default:
                return "ljq";
        }
    }

    private LJQBaseDbHelper getDbHelper(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 2235, new Class[]{Uri.class}, LJQBaseDbHelper.class);
        if (result.isSupported) {
            return (LJQBaseDbHelper) result.result;
        }
        // Only the two netstats codes use the second helper; every other code, including NO_MATCH,
        // uses mDbHelper.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
                return mNetstatsDbHelper;
            case NETSTATS_DETAIL_CODE:
                return mNetstatsDbHelper;
            case CUSTOM_REPORTER_CODE:
            case SYSTEM_LOG_CODE:
            case COMMON_CODE:
            case CRASH_CODE:
            default:
                return mDbHelper;
        }

    }

    /**
     * Returns the common table URI, the one path that getUriByType never returns.
     */
    public static Uri getUriCommon() {
        return URI_COMMON;
    }

    /**
     * Maps a path name to its content URI; "common", null and any unknown string all yield
     * URI_CRASH. For example, "system_log" returns URI_SYSTEM_LOG, and "crash" returns URI_CRASH
     * through the final fallback.
     */
    public static Uri getUriByType(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 2236, new Class[]{String.class}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        if (NETSTATS_PATH.equals(type)) {
            return URI_NETSTATS;
        }
        if (CUSTOM_REPORTER_PATH.equals(type)) {
            return URI_CUSTOM_REPORTER;
        }
        if (SYSTEM_LOG_PATH.equals(type)) {
            return URI_SYSTEM_LOG;
        }
        if (NETSTATS_DETAIL_PATH.equals(type)) {
            return URI_NETSTATS_DETAIL;
        }
        return URI_CRASH;
    }
}

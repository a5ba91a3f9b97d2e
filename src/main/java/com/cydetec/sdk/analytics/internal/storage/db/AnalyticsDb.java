/*
 * Wraps the SQLite "events" table behind a lazily created singleton whose helper is opened with
 * the application context. The insert, query and delete methods each get a writable database
 * through getEventDb, which yields null when the database cannot be opened. Callers then return
 * -1, or an empty list for the query. When an insert or delete throws SQLiteFullException,
 * deleteWhenDBFull clears every row of the table and the method reports failure. Every method
 * returns the PatchProxy result instead when the proxy reports the call as handled.
 */
package com.cydetec.sdk.analytics.internal.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.storage.db.table.AnalyticsEventTable;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 数据库操作类 增删改查 管理类
 */
public class AnalyticsDb {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final AnalyticsEventDbHelper mEventDbHelper;
    private final static String TAG = "AnalyticsDb";

    /**
     * Upper bound on the rows one queryEventsSince call returns, in both of its query forms.
     */
    public static final int MAX_LOAD_PER_ONCE = 300;

    /**
     * 将创建单例对象的代码放入一个静态类中
     */
    private static class InstanceHolder {
        static AnalyticsDb sInstance = new AnalyticsDb();
    }

    /**
     * 获取类实例
     *
     * @return 实例对象
     */
    public static AnalyticsDb getInstance() {
        return InstanceHolder.sInstance;
    }

    private AnalyticsDb() {
        Context context = ContextHolder.appContext();
        mEventDbHelper = new AnalyticsEventDbHelper(context);
    }

    /**
     * 插入单条埋点事件
     *
     * @return 新行的id，失败返回-1
     */
    public long insertEvent(AnalyticsEventBean analyticsEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{analyticsEvent}, this, changeQuickRedirect, false, 9337, new Class[]{AnalyticsEventBean.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        } else {
            if (analyticsEvent == null) {
                return -1;
            }
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return -1;
            }
            try {
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // inserted.
                return db.insert("events", null, AnalyticsEventDbHelper.toContentValues(analyticsEvent));
            } catch (SQLiteFullException sqliteFullE) {
                LJAnalyticsLog.w(TAG, "insert db failed for sqlite full,start to delete old data...");
                // After the table is cleared the event passed in is not stored, so -1 is returned.
                deleteWhenDBFull("events");
                return -1;
            }
        }

    }

    /**
     * Saves the list in one transaction and returns how many inserts gave a row id; an empty list
     * or a database that cannot be opened returns -1. Example: five events where one insert
     * returns -1 commit four rows and return 4.
     */
    public int insertEventInBatch(List<AnalyticsEventBean> eventList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventList}, this, changeQuickRedirect, false, 9338, new Class[]{List.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            if (CollectionUtil.isEmpty(eventList)) {
                return -1;
            }
            int successCnt = 0;
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return -1;
            }
            db.beginTransaction();
            try {
                for (AnalyticsEventBean analyticsEvent : eventList) {
                    long rowId = db.insert("events", null,
                            AnalyticsEventDbHelper.toContentValues(analyticsEvent));
                    // A failed single insert is logged and skipped without aborting the loop, so
                    // the other rows are still committed.
                    if (rowId != -1) {
                        successCnt++;
                    } else {
                        LJAnalyticsLog.e(TAG, "save db failed for %s", analyticsEvent);
                    }
                }
                // 设置事务成功，才会提交事务反之回滚事务
                db.setTransactionSuccessful();
            } catch (SQLiteFullException sqliteFullE) {
                LJAnalyticsLog.w(TAG, "insert-db-in-Batch failed for sqlite full,start to delete old data...");
                deleteWhenDBFull("events");
                // setTransactionSuccessful was not reached, so endTransaction in the finally block
                // rolls back the rows inserted so far, while their count is still returned.
                return successCnt;
            } finally {
                try {
                    // The finally block also runs for the early return in the catch, so the
                    // transaction is ended on every path.
                    db.endTransaction();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            return successCnt;
        }
    }

    /**
     * Loads at most 300 events. With ts 0 it returns the newest rows, ordered by ts descending.
     * Otherwise it returns rows with ts at or after the given value, in whatever order SQLite
     * yields them.
     */
    public List<AnalyticsEventBean> queryEventsSince(long ts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 9339, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return Collections.emptyList();
            }
            final Cursor cursor;
            if (ts == 0) { // 如果0开头的ts，则使用OFFSET的方式加载数据
                // This query overload takes no separate limit, so LIMIT and OFFSET are appended to
                // the ORDER BY argument, which becomes "ts DESC LIMIT 300 OFFSET 0".
                String limitSql = String.format(Locale.US, "%s DESC LIMIT %d OFFSET 0 ",
                        "ts", MAX_LOAD_PER_ONCE);
                cursor = db.query("events", AnalyticsEventTable.COLUMNS, null, null, null, null, limitSql);
            } else {
                // Here the limit is appended to the selection instead; for ts 1500 the clause is
                // "ts >= ? LIMIT 300" with "1500" bound to the placeholder.
                String selection = "ts" + " >= ? "
                        + " LIMIT " + AnalyticsDb.MAX_LOAD_PER_ONCE;// query limit
                String[] selectionArgs = new String[]{String.valueOf(ts)};
                cursor = db.query("events", AnalyticsEventTable.COLUMNS, selection, selectionArgs,
                        null, null, null);
            }
            if (cursor == null) {
                return Collections.emptyList();
            }
            try {
                return AnalyticsEventDbHelper.readFromCursor(cursor);
            } finally {
                // Runs even when reading the cursor throws.
                cursor.close();
            }
        }
    }

    /**
     * 删除所有ts < 某个时间的埋点
     *
     * @param ts timestamp
     * @return count of deleted数量
     */
    public int deleteEventsOlderThan(long ts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 9340, new Class[]{Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return -1;
            }
            // The comparison is strict, so an event whose ts equals the given value is kept.
            final String where = "ts" + " < ?";
            final String[] whereArgs = new String[]{String.valueOf(ts)};
            try {
                return db.delete(
                        "events",
                        where,
                        whereArgs
                );
            } catch (SQLiteFullException e) {
                LJAnalyticsLog.w(TAG, "delete db failed for sqlite full,start to delete old data...");
                deleteWhenDBFull("events");
                return -1;
            }

        }
    }

    /**
     * 删除ts在固定的时间内的事件
     *
     * @param startTs 开始时间
     * @param endTs   结束时间
     * @return 删除条目的数量
     */
    public int deleteEventsByTimestamp(long startTs, long endTs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(startTs), new Long(endTs)}, this, changeQuickRedirect, false, 9341, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return -1;
            }
            final String where =
                    "ts" + " <= ? AND " +
                            "ts" + " >= ? ";
            // Arguments follow the placeholders, end first and then start. Both bounds are
            // inclusive, so startTs 100 and endTs 200 delete rows with ts from 100 to 200, and a
            // start after the end matches nothing.
            final String[] whereArgs = new String[]{String.valueOf(endTs), String.valueOf(startTs)};
            try {
                return db.delete(
                        "events",
                        where,
                        whereArgs
                );
            } catch (SQLiteFullException sqlfe) {
                LJAnalyticsLog.w(TAG, "delete db failed for sqlite full,start to delete old data...");
                deleteWhenDBFull("events");
                return -1;
            }
        }
    }

    /**
     * 删除ids
     *
     * @param ids ids
     * @return 删除条目的数量
     */
    public int deleteEventsByIds(long[] ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 9342, new Class[]{long[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            // This check is needed because the last element is read directly below.
            if (ids == null || ids.length == 0) {
                return -1;
            }
            SQLiteDatabase db = getEventDb();
            if (db == null) {
                return -1;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("(");
            // Appends every id but the last with a trailing separator, and the last closes the
            // list. For example, ids {7, 9, 12} give "(7, 9, 12)", and a single id 7 skips the
            // loop and gives "(7)".
            for (int i = 0, size = ids.length - 1; i < size; i++) {
                sb.append(ids[i]).append(", ");
            }
            sb.append(ids[ids.length - 1]).append(")");

            try {
                // The id list is written into the where clause itself as decimal numbers, so no
                // bind arguments are passed.
                return db.delete("events",
                        "_id in" + sb.toString(), null);
            } catch (SQLiteFullException sqlfe) {
                LJAnalyticsLog.w(TAG, "delete db failed for sqlite full,start to delete old data...");
                deleteWhenDBFull("events");
                return -1;
            }
        }
    }

    /**
     * getWritableDatabase may open or create the database. A SQLiteException is logged and null
     * returned, and each caller checks for that null.
     */
    private SQLiteDatabase getEventDb() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9343, new Class[0], SQLiteDatabase.class);
        if (proxyResult.isSupported) {
            return (SQLiteDatabase) proxyResult.result;
        } else {
            SQLiteDatabase db = null;
            try {
                db = mEventDbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                LJAnalyticsLog.e(TAG, "cannot open db for writing", e);
            }
            return db;
        }
    }


    /**
     * 当数据库已满时，删除相关表的所有数据
     *
     * @param table 表名
     */
    private int deleteWhenDBFull(String table) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 9344, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            // Deletes all rows of the table, since the where clause is null, and returns the
            // count. It returns 0 when no database is available or any error is thrown; the
            // callers ignore the count.
            int result = 0;
            try {
                SQLiteDatabase db;
                if ((db = getEventDb()) != null) {
                    result = db.delete(table, null, null);
                }
            } catch (Throwable throwable) {
                LJAnalyticsLog.w(TAG, "delete when db full failed,e:" + throwable.toString());
            }
            return result;
        }
    }
}

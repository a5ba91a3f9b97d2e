/*
 * Opens one SQLite database file per user through greenDAO and migrates its schema. A fresh
 * install builds every table at once. An upgrade enters a fall-through chain at the old version
 * and runs each later step in order up to version 10. Several steps drop and recreate a table, so
 * rows in those tables are discarded.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.table.ContractGroupDao;
import com.cydetec.sdk.im.db.table.ContractGroupMemberDao;
import com.cydetec.sdk.im.db.table.ConvDao;
import com.cydetec.sdk.im.db.table.ConvMemberDao;
import com.cydetec.sdk.im.db.table.DaoMaster;
import com.cydetec.sdk.im.db.table.DraftDao;
import com.cydetec.sdk.im.db.table.MsgCardConfigDao;
import com.cydetec.sdk.im.db.table.MsgDao;
import com.cydetec.sdk.im.db.table.MsgMonitorDao;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.OpenHelper {
    private static final String TAG = DBHelper.class.getSimpleName();

    public DBHelper(Context context, String ucid) {
        // The user id is part of the file name, so e.g. ucid "42" opens Chat_42.db3 and each user
        // gets a separate database.
        super(context, "Chat_" + ucid + ".db3");
    }

    @Override
    public void onCreate(Database db) {
        // False means plain CREATE TABLE without IF NOT EXISTS, which works because onCreate runs
        // only when the database file is first created.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The cases have no break until case 9, so starting at oldVersion 6 runs V7, V8, V9 and
        // V10 in that order; newVersion is used only in the log message.
        switch (oldVersion) {
            case 1:
                updateDB_V_2(db);
            case 2:
                updateDB_V_3(db);
            case 3:
                updateDB_V_4(db);
            case 4:
                updateDB_V_5(db);
            case 5:
                updateDB_V_6(db);
            case 6:
                updateDB_V_7(db);
            case 7:
                updateDB_V_8(db);
            case 8:
                updateDB_V_9(db);
            case 9:
                updateDB_V_10(db);
                break;
            // An old version outside 1 to 9 gets no migration at all, only this log line.
            default:
                Logg.e(TAG, "unrecognized db version, oldVersion: %d, newVersion: %d", oldVersion, newVersion);
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void updateDB_V_2(Database db) {
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);
        MsgDao.dropTable(db, true);
        MsgDao.createTable(db, true);
        DraftDao.dropTable(db, true);
        DraftDao.createTable(db, true);
    }

    private void updateDB_V_3(Database db) {
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);
    }

    private void updateDB_V_4(Database db) {
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);
        ConvMemberDao.dropTable(db, true);
        ConvMemberDao.createTable(db, true);
    }

    private void updateDB_V_5(Database db) {
        MsgCardConfigDao.createTable(db, true);
    }

    private void updateDB_V_6(Database db) {
        MsgDao.dropTable(db, true);
        MsgDao.createTable(db, true);
    }

    private void updateDB_V_7(Database db) {
        MsgMonitorDao.createTable(db, true);
    }

    private void updateDB_V_8(Database db) {
        ContractGroupDao.createTable(db, true);
        ContractGroupMemberDao.createTable(db, true);
    }

    private void updateDB_V_9(Database db) {
        // Recreating the table discards the monitor rows gathered since step 7.
        MsgMonitorDao.dropTable(db, true);
        MsgMonitorDao.createTable(db, true);
    }

    private void updateDB_V_10(Database db) {
        Logg.i(TAG, "updateDB_V_10");
        // Any error, such as the column already existing, is logged and swallowed so the upgrade
        // still completes.
        try {
            db.execSQL("ALTER TABLE USER add column MARK_ICON TEXT");
        } catch (Throwable t) {
            Logg.e(TAG, "updateDB_V_10 error", t);
        }
    }
}

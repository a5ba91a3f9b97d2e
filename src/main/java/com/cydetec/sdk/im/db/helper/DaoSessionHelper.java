/*
 * Process-wide holder of the current user's open database and greenDAO session, which the table
 * helpers reach through getDaoSession. init must run before any helper call; until then
 * getDaoSession returns null. Calling init again opens another user's database and replaces the
 * shared session.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.table.DaoMaster;
import com.cydetec.sdk.im.db.table.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSessionHelper {
    private static final String TAG = DaoSessionHelper.class.getSimpleName();
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private DBHelper mDBHelper;
    private SQLiteDatabase mSQLiteDatabase;
    private String mUserId;
    private static volatile DaoSessionHelper mInstance;

    private DaoSessionHelper() {

    }

    public static DaoSessionHelper getInstance() {
        if (mInstance == null) {
            synchronized (DaoSessionHelper.class) {
                if (mInstance == null) {
                    mInstance = new DaoSessionHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context, String userId) {
        Logg.i(TAG, "init start,ucid = " + userId);

        mUserId = userId;
        mDBHelper = new DBHelper(context, userId);
        setupDatabase(mDBHelper);

        Logg.i(TAG, "init end");
    }

    private void setupDatabase(DBHelper helper) {

        // A null helper leaves the current database and session untouched.
        if(helper == null) {
            return;
        }
        mSQLiteDatabase = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mSQLiteDatabase);
        // With no identity scope, loaded entities are not cached, so every query builds new
        // objects.
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
    }

    public DaoSession getDaoSession() {
        //数据库已关闭时，重新打开数据库
        if (mSQLiteDatabase != null && !mSQLiteDatabase.isOpen()) {
            setupDatabase(mDBHelper);
        }
        return mDaoSession;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Clears the session but neither closes the database nor drops the helper, so getDaoSession
     * keeps working afterwards.
     */
    public void close() {
        if (mDaoSession != null) {
            mDaoSession.clear();
        }
    }
}

/*
 * Keeps message monitoring records in a greenDAO table, with the DAO taken from DaoSessionHelper's
 * session on each call. Callers add records one at a time, read them all back, then remove them
 * one by one or clear the table.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.MsgMonitor;
import com.cydetec.sdk.im.db.table.MsgMonitorDao;

import java.util.List;

public class MsgMonitorDaoHelper {

    private MsgMonitorDaoHelper() {
    }

    public static MsgMonitorDaoHelper getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final MsgMonitorDaoHelper INSTANCE = new MsgMonitorDaoHelper();
    }

    public MsgMonitorDao getMsgMonitorDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getMsgMonitorDao();
    }

    public long insertMsgMonitor(MsgMonitor msgBuryPoint) {
        // Returns the key greenDAO reports for the written row; a record with the same key
        // replaces the old one.
        return getMsgMonitorDao().insertOrReplace(msgBuryPoint);
    }

    public List<MsgMonitor> getMsgMonitors() {
        return getMsgMonitorDao().loadAll();
    }

    public void deleteMonitor(MsgMonitor msgMonitor) {
        getMsgMonitorDao().delete(msgMonitor);
    }

    public void deleteAll() {
        getMsgMonitorDao().deleteAll();
    }
}

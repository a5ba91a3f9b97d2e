/*
 * Reads and writes conversation-member rows through a lazily created singleton that takes
 * ConvMemberDao from the current DaoSession. Rows are found by conversation id, by ucId, or by a
 * composite Id that MsgUtils.buildConvMemberUniqueId builds from both. insertConvMemberList
 * replaces a conversation's whole member set, while addConvMember and deleteConvMember change
 * single rows.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.ConvMemberDao;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ConvMemberDaoHelper {
    private static volatile ConvMemberDaoHelper sInstance;

    private ConvMemberDaoHelper() {
    }

    public static ConvMemberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConvMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public ConvMemberDao getConvMemberDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getConvMemberDao();
    }

    public List<ConvMember> getAllConvMemberList() {
        return getConvMemberDao().loadAll();
    }

    public List<ConvMember> getMemberListByConvId(long convId) {
        WhereCondition condition = ConvMemberDao.Properties.ConvId.eq(convId);
        return getConvMemberDao().queryBuilder().where(condition).list();
    }

    /**
     * Deleting the old members and inserting the new ones run as two separate transactions.
     * convMemberList must be non-null.
     */
    public void insertConvMemberList(long convId, List<ConvMember> convMemberList) {
        List<ConvMember> localList = getMemberListByConvId(convId);
        if (CollectionUtil.isNotEmpty(localList)) {
            getConvMemberDao().deleteInTx(localList);
        }
        //去重
        LinkedHashMap<String, ConvMember> convMemberMap = new LinkedHashMap<>();
        for (ConvMember member : convMemberList) {
            convMemberMap.put(member.getUcId(), member);
        }
        getConvMemberDao().insertOrReplaceInTx(convMemberMap.values());
    }

    public List<ConvMember> getMembersByUcId(String ucId) {
        WhereCondition condition = ConvMemberDao.Properties.UcId.eq(ucId);
        return getConvMemberDao().queryBuilder().where(condition).list();
    }

    /**
     * Synchronized on the helper instance. Returns true only when insertOrReplace reports a
     * positive row id.
     */
    public synchronized boolean addConvMember(ConvMember convMember) {
        long ret = getConvMemberDao().insertOrReplace(convMember);
        if (ret <= 0) {
            return false;
        }
        return true;
    }

    public void deleteConvMember(long convId, String ucId) {
        ConvMember member = getConvMember(convId, ucId);
        if (member != null) {
            getConvMemberDao().delete(member);
        }
    }

    public ConvMember getConvMember(long convId, String ucId) {
        WhereCondition condition = ConvMemberDao.Properties.Id.eq(MsgUtils.buildConvMemberUniqueId(convId, ucId));
        // unique() yields null when no row has this composite Id.
        return (ConvMember) getConvMemberDao().queryBuilder().where(condition).unique();
    }

    public void deleConvMembers(long convId) {
        // The rows are fetched through DBManager's helper, and an empty result means there is
        // nothing to delete.
        List<ConvMember> convMemberList = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
        if (CollectionUtil.isEmpty(convMemberList)) {
            return;
        }
        getConvMemberDao().deleteInTx(convMemberList);
    }
}

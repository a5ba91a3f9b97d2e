/*
 * Stores and reads message card configuration rows through greenDAO. A single lazily created
 * instance fetches the DAO from the session held by DaoSessionHelper on each call. Writes replace
 * any row with the same key. Reads either look up one row by a key built from a conversation id
 * and a message id, or filter a conversation's rows, optionally by scheme.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.db.table.MsgCardConfigDao;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MsgCardConfigDaoHelper {

    private MsgCardConfigDaoHelper() {}

    public static MsgCardConfigDaoHelper getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder, and class
     * initialization makes that happen once across threads.
     */
    private static class Inner {
        private static final MsgCardConfigDaoHelper INSTANCE = new MsgCardConfigDaoHelper();
    }

    public MsgCardConfigDao getMsgCardConfigDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getMsgCardConfigDao();
    }

    public void insertMsgCardConfig(MsgCardConfig msgCardConfig) {
        getMsgCardConfigDao().insertOrReplace(msgCardConfig);
    }

    public void insertMsgCardConfigs(List<MsgCardConfig> list) {
        getMsgCardConfigDao().insertOrReplaceInTx(list);
    }

    /**
     * Returns the first match for the combined key, or null when no row has it.
     */
    public MsgCardConfig getMsgCardConfig(long convId, long msgId) {
        WhereCondition whereCondition1 = MsgCardConfigDao.Properties.Id.eq(MsgUtils.buildMsgUniqueId(convId, msgId));
        List<MsgCardConfig> msgCardConfigs = getMsgCardConfigDao().queryBuilder().where(whereCondition1).list();
        if (CollectionUtil.isEmpty(msgCardConfigs)) {
            return null;
        } else {
            return msgCardConfigs.get(0);
        }
    }

    public List<MsgCardConfig> getConvCardConfigs(long convId) {
        WhereCondition whereCondition1 = MsgCardConfigDao.Properties.ConvId.eq(convId);
        return getMsgCardConfigDao().queryBuilder().where(whereCondition1).list();
    }

    public List<MsgCardConfig> queryMsgCardConfigs(long convId, String scheme) {
        WhereCondition whereCondition1 = MsgCardConfigDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgCardConfigDao.Properties.Scheme.eq(scheme);
        // Both conditions are ANDed, so only rows of this conversation whose scheme equals the
        // argument are returned.
        return getMsgCardConfigDao().queryBuilder().where(whereCondition1, whereCondition2).list();
    }
}

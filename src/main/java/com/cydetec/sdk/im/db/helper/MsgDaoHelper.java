/*
 * Persists chat messages and runs the queries the messaging layer needs over them, with greenDAO
 * and a DAO fetched from DaoSessionHelper's session on every call. A message is found either by a
 * primary Id built from conversation and message id, or by conversation plus local id. Most
 * listings skip rows whose Hidden is not 0 and sort newest first by SendTime, where 0 or an empty
 * list means no bound. Status changes load the row, change fields and write it back with
 * insertOrReplace, so a missing message changes nothing and yields null.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgDao;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MsgDaoHelper {

    private MsgDaoHelper() {
    }

    /**
     * Volatile, so a thread that sees a non-null sInstance under the double-checked lock also sees
     * a fully constructed object.
     */
    private static volatile MsgDaoHelper sInstance;

    public static MsgDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (MsgDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new MsgDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private MsgDao getMsgDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getMsgDao();
    }

    public void insertOrUpdateLocalMsg(Msg msg) {
        // 支持通过localMsgId更新本地同一条消息记录
        Msg existMsg = getLocalMsg(msg.getConvId(), msg.getLocalMsgId());
        // Copying the stored Id makes insertOrReplace overwrite that row instead of adding a
        // second one for the same local message; with no match, the message is written with
        // whatever Id it carries.
        if (existMsg != null) {
            msg.setId(existMsg.getId());
            // 保留本地已存的filePath，避免更新时被覆盖
            msg.setFilePath(existMsg.getFilePath());
        }
        getMsgDao().insertOrReplace(msg);
    }

    public long updateLocalMsg(Msg msg) {
        return getMsgDao().insertOrReplace(msg);
    }

    public void deleteLocalMsg(Msg msg) {
        getMsgDao().delete(msg);
    }

    public Msg getLocalMsg(long convId, long localMsgId) {
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.LocalMsgId.eq(localMsgId);
        List<Msg> msgList = getMsgDao().queryBuilder().where(whereCondition1, whereCondition2).list();
        // Returns the first row when several match, or null when none do.
        return CollectionUtils.isEmpty(msgList) ? null : msgList.get(0);
    }

    public Msg getMsgById(long convId, long msgId) {
        WhereCondition whereCondition1 = MsgDao.Properties.Id.eq(MsgUtils.buildMsgUniqueId(convId, msgId));
        List<Msg> msgList = getMsgDao().queryBuilder().where(whereCondition1).list();
        return CollectionUtils.isEmpty(msgList) ? null : msgList.get(0);
    }

    public void insertMsgsList(List<Msg> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        getMsgDao().insertOrReplaceInTx(list);
    }


    public List<Msg> getConvMsgList(long convId) {
        // A zero limit and a zero end time switch both filters off, giving the whole visible
        // history newest first.
        return getConvMsgList(convId, 0, 0);
    }

    public List<Msg> getConvMsgList(long convId, int limit, long endTime) {// 结束时间不包含在内
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.Hidden.eq(0);
        QueryBuilder<Msg> queryBuilder = getMsgDao().queryBuilder().where(whereCondition1, whereCondition2)
                .orderDesc(MsgDao.Properties.SendTime);
        // The comparison is strict: with endTime 1000, a message sent at 1000 is left out, so
        // passing the oldest SendTime of one page fetches the next older page.
        if (endTime > 0) {
            queryBuilder.where(MsgDao.Properties.SendTime.lt(endTime));
        }
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.list();
    }

    public Msg getLatestMsg(long convId) {
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.Hidden.eq(0);

        List<Msg> msgList = getMsgDao().queryBuilder().where(whereCondition1, whereCondition2)
                .orderDesc(MsgDao.Properties.SendTime).limit(1).build().list();
        return CollectionUtils.isEmpty(msgList) ? null : msgList.get(0);
    }

    public List<Msg> getOpposingMsgList(long convId) {
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.Hidden.eq(0); // 排除隐藏消息
        // Rows sent by the current user id from DaoSessionHelper are excluded, leaving only
        // incoming messages.
        WhereCondition whereCondition3 = MsgDao.Properties.MsgFrom.notEq(DaoSessionHelper.getInstance().getUserId());//获取他人消息
        return getMsgDao().queryBuilder().where(whereCondition1, whereCondition2, whereCondition3).orderDesc(MsgDao.Properties.SendTime).build().list();
    }

    public List<Msg> getOpposingMsgList(List<Long> convIdList, List<Integer> msgTypeList, long beforeTime, int limit) {
        QueryBuilder<Msg> queryBuilder = getMsgDao().queryBuilder();
        queryBuilder.where(MsgDao.Properties.Hidden.eq(0)); // 排除隐藏消息
        queryBuilder.where(MsgDao.Properties.MsgFrom.notEq(DaoSessionHelper.getInstance().getUserId()));//获取他人消息
        // An empty id list adds no conversation filter, so all conversations are searched; the
        // type list works the same way.
        if (!CollectionUtils.isEmpty(convIdList)) {
            queryBuilder.where(MsgDao.Properties.ConvId.in(convIdList));
        }
        if (!CollectionUtils.isEmpty(msgTypeList)) {
            queryBuilder.where(MsgDao.Properties.MsgType.in(msgTypeList));
        }
        if (beforeTime > 0) {
            queryBuilder.where(MsgDao.Properties.SendTime.lt(beforeTime));
        }
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        // The limit counts rows after the descending sort, so it keeps the newest matches before
        // beforeTime.
        return queryBuilder.orderDesc(MsgDao.Properties.SendTime).build().list();
    }

    /**
     * 获取群会话 @ 消息
     */
    public List<Msg> getGroupConvAtMsg(long convId, long anchor) {
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.Hidden.eq(0); // 排除隐藏消息
        WhereCondition whereCondition3 = MsgDao.Properties.MsgFrom.notEq(DaoSessionHelper.getInstance().getUserId());//获取他人消息
        // The comparison is strictly greater, so the anchor message itself is not returned.
        WhereCondition whereCondition4 = MsgDao.Properties.MsgId.gt(anchor);// 只取锚点之后的消息
        WhereCondition whereCondition5 = MsgDao.Properties.MsgAttr.isNotNull();// 获取他人非空msgAttr

        List<Msg> atMsgContentsList = getMsgDao().queryBuilder().where(whereCondition1, whereCondition2, whereCondition3, whereCondition4, whereCondition5).build().list();
        // Returns null when no row passes the query, but an empty list when rows exist and none of
        // them carries an at list.
        if (CollectionUtil.isEmpty(atMsgContentsList)) {
            return null;
        }
        List<Msg> atMsgList = new ArrayList<>(atMsgContentsList.size());
        for (Msg atMsgContent : atMsgContentsList) {
            // MsgAttr is parsed as JSON; rows whose parse yields null or whose at list is empty
            // are dropped.
            MsgAttrBean msgAttrBean = JsonTools.fromJson(atMsgContent.getMsgAttr(), MsgAttrBean.class);
            if (msgAttrBean == null) {
                continue;
            }
            if (CollectionUtil.isEmpty(msgAttrBean.at)) {
                continue;
            }
            atMsgList.add(atMsgContent);
        }
        return atMsgList;
    }

    public Msg updateMsgStatus(long convId, long msgId, int status) {
        return updateMsgStatus(convId, msgId, status, null);
    }

    public Msg updateMsgStatus(long convId, long msgId, int status, String errorPrompt) {
        Msg msg = getMsgById(convId, msgId);
        // When the message is not found, nothing is written and null is returned.
        if (msg != null) {
            msg.setStatus(status);
            // A null or empty prompt leaves the stored errorPrompt as it was rather than clearing
            // it.
            if (!TextUtils.isEmpty(errorPrompt)) {
                msg.setErrorPrompt(errorPrompt);
            }
            getMsgDao().insertOrReplace(msg);
        }
        return msg;
    }

    /**
     * 将消息状态标记为已送达（3）
     */
    public Msg markMsgDelivered(long convId, long msgId) {
        return updateMsgStatus(convId, msgId, 3);
    }

    /**
     * 将消息状态标记为已读（5），并记录已读时间
     */
    public Msg markMsgReaded(long convId, long msgId, long markReadedTime) {
        // Two writes happen: updateMsgStatus saves the status, then the read time is saved on the
        // same returned object.
        Msg msg = updateMsgStatus(convId, msgId, 5);
        if (msg != null) {
            msg.setMarkReadedTime(markReadedTime);
            getMsgDao().insertOrReplace(msg);
        }
        return msg;
    }


    public List<Msg> querySecondHandHouseCardMsg(long convId, String secondHandHouseBusinessCode, long startTime, long sendTime) {
        // The message type is fixed at 1, the business code is matched as a substring of
        // MsgContent, and sendTime is the inclusive upper bound.
        return queryConvMsgs(convId, 1, secondHandHouseBusinessCode, startTime, sendTime);
    }

    public List<Msg> queryConvMsgs(long convId, int type, String key, long startTime, long endTime) {
        WhereCondition whereCondition1 = MsgDao.Properties.ConvId.eq(convId);
        WhereCondition whereCondition2 = MsgDao.Properties.Hidden.eq(0);
        WhereCondition whereCondition3 = MsgDao.Properties.MsgType.eq(type);
        QueryBuilder<Msg> queryBuilder = getMsgDao().queryBuilder().where(whereCondition1, whereCondition2, whereCondition3).orderDesc(MsgDao.Properties.SendTime);
        // A blank key adds no content filter; otherwise the key is matched anywhere in MsgContent.
        if (!StringUtil.isBlanks(key)) {
            queryBuilder.where(MsgDao.Properties.MsgContent.like("%" + key + "%"));
        }
        // The range is (startTime, endTime]: with 100 and 200, a message at 100 is excluded and
        // one at 200 is included; 0 disables either side.
        if (startTime > 0) {
            queryBuilder.where(MsgDao.Properties.SendTime.gt(startTime));
        }
        if (endTime > 0) {
            queryBuilder.where(MsgDao.Properties.SendTime.le(endTime));
        }
        return queryBuilder.list();
    }

    public void deleteConvMsgs(long convId) {
        WhereCondition whereCondition = MsgDao.Properties.ConvId.eq(convId);
        // Every row of the conversation is loaded, hidden ones included, and removed in one
        // transaction.
        List<Msg> msgList = getMsgDao().queryBuilder().where(whereCondition).list();
        if (CollectionUtil.isEmpty(msgList)) {
            return;
        }
        getMsgDao().deleteInTx(msgList);
    }

    /**
     * 搜索消息列表
     */
    public List<Msg> searchMsgs(long convId, String keyword) {
        // A blank keyword returns null, not an empty list.
        if (StringUtil.isBlanks(keyword)) {
            return null;
        }
        QueryBuilder<Msg> queryBuilder = getMsgDao().queryBuilder();
        if (convId > 0) {// convId<=0 时搜索全部会话
            queryBuilder.where(MsgDao.Properties.ConvId.eq(convId));
        }
        // Only rows with MsgType -1 are searched, by substring of MsgContent, newest first.
        return queryBuilder.where(MsgDao.Properties.MsgType.eq(-1), MsgDao.Properties.MsgContent.like("%" + keyword + "%")).orderDesc(MsgDao.Properties.SendTime).list();
    }


    public List<Msg> queryStorageExpiredMsgs(long receiptTime, long sendTime) {
        // Both bounds are inclusive and must hold together, so a row needs ReceiptTime at most
        // receiptTime and SendTime at most sendTime.
        WhereCondition whereCondition1 = MsgDao.Properties.ReceiptTime.le(receiptTime);
        WhereCondition whereCondition2 = MsgDao.Properties.SendTime.le(sendTime);
        return getMsgDao().queryBuilder().where(whereCondition1, whereCondition2).list();
    }

    public int deleteMsgs(List<Msg> msgList) {
        if (CollectionUtil.isEmpty(msgList)) {
            return 0;
        }
        getMsgDao().deleteInTx(msgList);
        // Returns the number of entries passed in, not a count read back from the database.
        return msgList.size();
    }
}

/*
 * Wraps greenDAO access to the conversation table behind a lazily created singleton that fetches
 * ConvDao from DaoSessionHelper on every call. Most single-field updates read a Conv by id, change
 * one field and write the row back, and do nothing when no row exists. reviseConvs overlays
 * locally held unread, hidden and @ state onto conversations passed in from a sync. Some
 * operations also reach the message, user and member helpers through DBManager, and
 * updateConvReadMsgId cancels the conversation's system notification. Hidden 0 selects visible
 * rows and 1 hidden ones, and ConvType 2 is what the code queries as group chats.
 */
package com.cydetec.sdk.im.db.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvDao;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ConvDaoHelper {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile ConvDaoHelper sInstance;

    private ConvDaoHelper() {
    }

    public static ConvDaoHelper getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (ConvDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Not cached, so every call uses whatever session DaoSessionHelper holds at that moment.
     */
    public ConvDao getConvDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getConvDao();
    }

    public void insertConvList(List<Conv> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // All rows are written in one transaction, and a row whose key already exists is
        // overwritten as a whole.
        getConvDao().insertOrReplaceInTx(list);
    }

    /**
     * 经过红点修改的conv同步后可能是旧数据，需要从local中修改
     */
    public List<Conv> reviseConvs(List<Conv> convList) {
        // Empty or null input gives null rather than an empty list, so callers must check for
        // null.
        if (CollectionUtils.isEmpty(convList)) {
            return null;
        }
        // With no local rows there is nothing to merge, and the input list is returned unchanged.
        List<Conv> localConvList = getConvList();
        if (CollectionUtil.isEmpty(localConvList)) {
            return convList;
        }
        LongSparseArray<Conv> localConvArray = new LongSparseArray<>(convList.size());
        for (Conv localConv : localConvList) {
            localConvArray.put(localConv.getConvId(), localConv);
        }
        // The passed Conv objects are changed in place and the same list is returned.
        // Conversations with no local row keep their synced values, and for the others the local
        // hidden flag, unread count and @ status replace the synced ones.
        for (Conv conv : convList) {
            Conv localConv = localConvArray.get(conv.getConvId());
            if (localConv == null) {
                continue;
            }
            //修改红点
            conv.setHidden(localConv.getHidden());
            conv.setUnreadMsgCount(localConv.getUnreadMsgCount());
            //修改@
            conv.setAtStatus(localConv.getAtStatus());
            // The local latest message is used only when the synced one is empty. For example,
            // synced "" with local non-empty gives the local value, while a non-empty synced value
            // is always kept.
            if (TextUtils.isEmpty(conv.getLatestMsg()) && !TextUtils.isEmpty(localConv.getLatestMsg())) {
                conv.setLatestMsg(localConv.getLatestMsg());
            }
        }
        return convList;
    }

    /**
     * Linear scan comparing convId, returning the first match or null.
     */
    private Conv convListIndexOf(List<Conv> list, Conv conv) {
        for (Conv item : list) {
            if (item.getConvId() == conv.getConvId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns -1 for null input, otherwise the row id reported by insertOrReplace.
     */
    public long insertOrUpdateConv(Conv conv) {
        if (conv == null) {
            return -1;
        }
        return getConvDao().insertOrReplace(conv);
    }

    public Conv getConvById(long convId) {
        WhereCondition condition = ConvDao.Properties.ConvId.eq(convId);
        List<Conv> list = getConvDao().queryBuilder().where(condition).list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // If several rows matched, only the first returned by the query is used.
        return list.get(0);
    }

    public List<Conv> getConvList() {
        return getConvDao().loadAll();
    }

    public List<Conv> getConvList(List<Long> convIds) {
        return getConvDao().queryBuilder().where(ConvDao.Properties.ConvId.in(convIds)).list();
    }

    /**
     * 获取可见的conv
     */
    public List<Conv> getVisibleConvList() {
        WhereCondition condition = ConvDao.Properties.Hidden.eq(0);
        return getConvDao().queryBuilder().where(condition).list();
    }

    /**
     * 获取可见的conv，指定convType
     */
    public List<Conv> getVisibleSpecificConvList(List<Integer> convTypes) {
        WhereCondition condition = ConvDao.Properties.ConvType.in(convTypes);
        WhereCondition conditionHidden = ConvDao.Properties.Hidden.eq(0);
        return getConvDao().queryBuilder().where(condition, conditionHidden).list();
    }

    /**
     * 获取不可见的conv
     */
    public List<Conv> getInvisibleConvList() {
        WhereCondition condition = ConvDao.Properties.Hidden.eq(1);
        return getConvDao().queryBuilder().where(condition).list();
    }

    public void updateConvReadMsgId(long convId, long readedMsgId) {
        Conv conv = getConvById(convId);
        // The read pointer only moves forward. With a stored value of 50, a new value of 40
        // returns here with no update and no notification cancel, while 60 stores 60 and clears
        // the unread count and @ status.
        if (conv == null || conv.getReadedMsgId() >= readedMsgId) {
            return;
        }
        conv.setReadedMsgId(readedMsgId);
        // 已读时同时将未读数和@状态清零
        conv.setUnreadMsgCount(0);
        conv.setAtStatus(0);
        getConvDao().update(conv);

        // Without a context the database update still holds, but the notification is left in
        // place.
        Context context = IMManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        //清除该会话的通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the convId as a string and the id is 1, so this cancels only a notification
        // posted with that same tag and id.
        notificationManager.cancel(String.valueOf(convId), 1);
    }

    /**
     * Messages are removed before the conversation row, and true is returned even when no
     * conversation row existed.
     */
    public boolean deleteConv(long convId) {
        //删除消息
        DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(convId);
        //删除会话
        Conv conv = getConvById(convId);
        if (conv != null) {
            getConvDao().delete(conv);
        }
        return true;
    }

    public boolean updateConvDisplayType(long convId, int displayType) {
        return updateConvDisplayType(getConvById(convId), displayType);
    }

    /**
     * displayType is stored in the Hidden field, so 0 makes the conversation visible to the
     * Hidden.eq(0) queries. Returns false only when conv is null.
     */
    public boolean updateConvDisplayType(Conv conv, int displayType) {
        if (conv != null) {
            conv.setHidden(displayType);
            getConvDao().update(conv);
            return true;
        }
        return false;
    }

    /*
     * 根据UserId查询非群聊会话
     */
    public Conv queryConvByUserId(String userId) {
        // Asking for the current user's own id yields null, so no conversation is looked up for
        // oneself.
        if (TextUtils.equals(userId, DaoSessionHelper.getInstance().getUserId())) {
            return null;
        }
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(userId);
        if (user == null) {
            return null;
        }
        // The user's ucId gives every membership row, and each conversation id is checked in list
        // order. The first one whose type is not 2 is returned, so list order decides the result
        // when several match.
        List<ConvMember> list = DBManager.getInstance().getConvMemberDaoHelper()
                .getMembersByUcId(user.getUcId());
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        Conv conv = null;
        for (ConvMember convItem : list) {
            conv = getConvDao()
                    .queryBuilder()
                    .where(
                            ConvDao.Properties.ConvType.notEq(2),
                            ConvDao.Properties.ConvId.eq(convItem.getConvId()))
                    .unique();
            if (conv != null) {
                break;
            }
        }
        return conv;
    }


    public List<Conv> getGroupConvList() {
        WhereCondition condition = ConvDao.Properties.ConvType.eq(2);
        WhereCondition conditionHidden = ConvDao.Properties.Hidden.eq(0);
        return getConvDao().queryBuilder().where(condition, conditionHidden).list();
    }

    public Conv getGroupConvByConvId(long convId) {
        // Null when the conversation is missing, hidden or not of type 2.
        return getConvDao().queryBuilder().where(ConvDao.Properties.ConvType.eq(2), ConvDao.Properties.Hidden.eq(0), ConvDao.Properties.ConvId.eq(convId)).unique();
    }

    public void updateConvTitle(long convId, String title) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setConvTitle(title);
            getConvDao().update(conv);
        }
    }

    public void updateConvAdmin(long convId, String admin) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setAdmin(admin);
            getConvDao().update(conv);
        }
    }

    /**
     * Listed ids that have no row are ignored, and conversations not in the list keep their
     * current DisturbStatus. The changed rows are written in one transaction.
     */
    public void updateDisturbConvs(List<Long> convIdList) {
        if (CollectionUtil.isEmpty(convIdList)) {
            return;
        }
        WhereCondition condition = ConvDao.Properties.ConvId.in(convIdList);
        List<Conv> convList = getConvDao().queryBuilder().where(condition).list();
        if (CollectionUtil.isEmpty(convList)) {
            return;
        }
        for (Conv conv : convList) {
            conv.setDisturbStatus(1);
        }
        getConvDao().updateInTx(convList);
    }

    public void updateConvDisturbStatus(long convId, int disturbStatus) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setDisturbStatus(disturbStatus);
            getConvDao().update(conv);
        }
    }

    /**
     * Same pattern as updateDisturbConvs. StickyTopStatus is set to 1 only for listed
     * conversations, and other conversations are not cleared.
     */
    public void updateStickyTopConvs(List<Long> convIdList) {
        if (CollectionUtil.isEmpty(convIdList)) {
            return;
        }
        WhereCondition condition = ConvDao.Properties.ConvId.in(convIdList);
        List<Conv> convList = getConvDao().queryBuilder().where(condition).list();
        if (CollectionUtil.isEmpty(convList)) {
            return;
        }
        for (Conv conv : convList) {
            conv.setStickyTopStatus(1);
        }
        getConvDao().updateInTx(convList);
    }


    public List<Conv> searchGroupConvByName(String convName) {
        //只查询群聊
        return searchConvByName(2, convName);
    }

    public List<Conv> searchConvByName(int convType, String convName) {
        WhereCondition condition = ConvDao.Properties.ConvType.eq(convType);
        WhereCondition conditionHidden = ConvDao.Properties.Hidden.eq(0);
        // The name is wrapped for a substring match, so "abc" becomes "%abc%", and only visible
        // conversations of the given type are searched.
        WhereCondition conditionConvName = ConvDao.Properties.ConvTitle.like("%" + convName + "%");
        return getConvDao().queryBuilder()
                .where(condition, conditionHidden, conditionConvName)
                .list();
    }

    /**
     * msg must be non-null. The message is stored as JSON together with its id, and it overwrites
     * the current latest message whatever its id.
     */
    public void updateConvLatestMsg(Msg msg) {
        Conv conv = getConvById(msg.getConvId());
        if (conv != null) {
            String strMsg = JsonTools.toJson(msg);
            conv.setLatestMsg(strMsg);
            conv.setLatestMsgId(msg.getMsgId());
            getConvDao().update(conv);
        }
    }
}

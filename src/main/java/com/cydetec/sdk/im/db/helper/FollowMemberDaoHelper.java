/*
 * Keeps follow members, grouped by tag and by user id, in the shared session. A single member is
 * found by an id that MsgUtils builds from the tag id and the user id. Member lists are replaced
 * one tag at a time, while single members are added or removed by that id.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowMemberDao;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FollowMemberDaoHelper {
    private FollowMemberDaoHelper() { }

    private static volatile FollowMemberDaoHelper sInstance;

    public static FollowMemberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (FollowMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private FollowMemberDao getFollowMemberDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getFollowMemberDao();
    }

    public List<FollowMember> getMembersByTagId(int tagId) {
        WhereCondition where = FollowMemberDao.Properties.TagId.eq(tagId);
        return getFollowMemberDao().queryBuilder().where(where).list();
    }

    public List<FollowMember> getMembersByUcId(String ucid) {
        return getFollowMemberDao().queryBuilder()
                .where(FollowMemberDao.Properties.UcId.eq(ucid))
                .list();
    }

    /**
     * Replaces a tag's members: the old rows for tagId are deleted first, then the list is
     * written, each step in its own transaction; a tag with no members skips the delete.
     */
    public void insertFollowMemberList(int tagId, List<FollowMember> list) {
        List<FollowMember> tagMembers = getMembersByTagId(tagId);
        if(CollectionUtil.isNotEmpty(tagMembers)) {
            getFollowMemberDao().deleteInTx(tagMembers);
        }
        getFollowMemberDao().insertOrReplaceInTx(list);
    }

    public FollowMember getFollowMember(int tagId, String ucId) {
        WhereCondition where = FollowMemberDao.Properties.Id.eq((MsgUtils.buildFollowMemberUniqueId(tagId, ucId)));
        // unique returns null when no row matches and throws if more than one does.
        return getFollowMemberDao().queryBuilder().where(where).unique();
    }

    public boolean addFollowMember(FollowMember member) {
        // insertOrReplace returns the row id, so a positive value counts as success.
        return getFollowMemberDao().insertOrReplace(member) > 0;
    }

    public void deleteFollowMember(int tagId, String ucId) {
        FollowMember followMember = getFollowMember(tagId, ucId);
        if(followMember != null) {
            getFollowMemberDao().delete(followMember);
        }
    }

    /**
     * Removes the user from every tag at once, in one transaction.
     */
    public void deleteFollowMember(String ucId) {
        WhereCondition where = FollowMemberDao.Properties.UcId.eq(ucId);
        List<FollowMember> members = getFollowMemberDao().queryBuilder().where(where).list();
        if(CollectionUtil.isNotEmpty(members)) {
            getFollowMemberDao().deleteInTx(members);
        }

    }

}

/*
 * Entity for a row of the CONTRACT_GROUP table: a group's id, name, member count, category name
 * and system-category flag, plus a lazily loaded list of its ContractGroupMember rows.
 * ContractGroupDao fills it from cursors and, on attach, hands it the DaoSession through
 * __setDaoSession. getMembers, delete, refresh and update all rely on that session, and each
 * throws DaoException if the entity was never attached. Members are queried once by groupId and
 * stay cached until resetMembers clears them.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 通信录群关系表
 */
public class ContractGroup {
    /**
     * Checked by each PatchProxy.proxy call below; a patch that supports a method replaces that
     * method's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 群id */
    private String groupId;

    /** 群名称 */
    private String groupName;

    /** 成员数量 */
    private int memberCount;

    /** 群分类名称 */
    private String groupCategoryName;

    /** 是否是系统群分组 */
    private boolean isSystemGroupCategory;

    /**
     * Cached member list; null means not yet loaded or just reset, and getMembers then fills it
     * from the member table by groupId.
     */
    private List<ContractGroupMember> members;

    /** Used for active entity operations. */
    private transient ContractGroupDao myDao;

    /**
     * Argument order matches the column order read by ContractGroupDao.readEntity.
     */
    public ContractGroup(String groupId, String groupName, int memberCount,
            String groupCategoryName, boolean isSystemGroupCategory) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
        this.groupCategoryName = groupCategoryName;
        this.isSystemGroupCategory = isSystemGroupCategory;
    }

    /**
     * Leaves every field at its default: null strings, zero count, false flag, no session.
     */
    public ContractGroup() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getGroupCategoryName() {
        return groupCategoryName;
    }

    public void setGroupCategoryName(String groupCategoryName) {
        this.groupCategoryName = groupCategoryName;
    }

    public boolean getIsSystemGroupCategory() {
        return isSystemGroupCategory;
    }

    public void setIsSystemGroupCategory(boolean isSystemGroupCategory) {
        this.isSystemGroupCategory = isSystemGroupCategory;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ContractGroupMember> getMembers() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15033, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (members == null) {
            // A local copy lets the null check and the DAO lookup use the same session reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContractGroupMemberDao targetDao = daoSession.getContractGroupMemberDao();
            // Runs the member query outside the lock, so concurrent first calls may each query the
            // database.
            List<ContractGroupMember> membersNew = targetDao
                    ._queryContractGroup_Members(groupId);
            // The second null check keeps only the first list assigned, so concurrent callers end
            // up returning the same list.
            synchronized (this) {
                if (members == null) {
                    members = membersNew;
                }
            }
        }
        return members;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMembers() {
        // Synchronized on the same monitor as the check-and-set in getMembers, so a reset cannot
        // slip between that check and the assignment.
        members = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // myDao is set only through __setDaoSession, so a group that was created with new and
        // never attached throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites every field from the stored row with this groupId.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes all columns back to the row keyed by groupId.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        if (PatchProxy.proxy(new Object[]{daoSession}, this, changeQuickRedirect, false, 15037, new Class[]{DaoSession.class}, Void.TYPE).isSupported) {
            return;
        }
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getContractGroupDao() : null;
    }

    /**
     * Transient like myDao, so it is not part of the persisted state; getMembers needs it to reach
     * the member DAO.
     */
    private transient DaoSession daoSession;
}

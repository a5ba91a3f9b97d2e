/*
 * Entity for a group member row that links a group id to a user id, with a to-one link to the User
 * row keyed by ucId. getUser loads that User through the session's UserDao on first access. It
 * loads again whenever ucId no longer refers to the key last loaded. setUser sets the cached user
 * and ucId together, so no reload follows. The DaoSession and member DAO come from
 * __setDaoSession; without them getUser, delete, refresh and update throw DaoException.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.greendao.DaoException;

/**
 * 通信录群成员表
 */
public class ContractGroupMember {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row id, distinct from the groupId and ucId it links.
     */
    private String id;

    /** 群id */
    private String groupId;

    /** 用户id */
    private String ucId;

    /**
     * Cached User for ucId; valid only while user__resolvedKey still refers to ucId.
     */
    private User user;

    /** Key the cached user was loaded for. */
    private transient String user__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContractGroupMemberDao myDao;

    /**
     * Does not set user; the first getUser call loads it.
     */
    public ContractGroupMember(String id, String groupId, String ucId) {
        this.id = id;
        this.groupId = groupId;
        this.ucId = ucId;
    }

    public ContractGroupMember() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15049, new Class[0], User.class);
        if (proxyResult.isSupported) {
            return (User) proxyResult.result;
        }
        // Snapshot of ucId so the load and the recorded key use the same value even if ucId
        // changes during the call.
        String __key = this.ucId;
        // Reloads when nothing has been resolved yet, or when ucId is no longer the same String
        // object last loaded; for example, after setUcId with a new id the next call queries
        // UserDao again.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // Looks up by key; a missing row gives null, which is cached with a non-null key, so
            // repeated calls with that key do not query again.
            User userNew = targetDao.load(__key);
            // The lock makes user and its resolved key change together, matching the synchronized
            // block in setUser.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 15050, new Class[]{User.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (this) {
            this.user = user;
            // ucId is taken from the new user, and a null user clears it; recording that ucId as
            // resolved lets the next getUser return this object without a query.
            ucId = user == null ? null : user.getUcId();
            user__resolvedKey = ucId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // myDao is set only through __setDaoSession, so an unattached member throws here.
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the fields from the stored row for this member.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        if (PatchProxy.proxy(new Object[]{daoSession}, this, changeQuickRedirect, false, 15054, new Class[]{DaoSession.class}, Void.TYPE).isSupported) {
            return;
        }
        this.daoSession = daoSession;
        // Passing null detaches the member, after which getUser, delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getContractGroupMemberDao() : null;
    }
}

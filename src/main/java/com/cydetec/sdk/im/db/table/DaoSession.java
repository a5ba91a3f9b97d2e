/*
 * Builds one greenDAO session over a database: for each of the eleven entity types it clones the
 * config from the given map, gives the clone an identity scope of the requested type, creates the
 * DAO on that clone and registers the DAO under its entity class. The configs and DAOs sit in
 * final fields for the session's lifetime, and clear() empties every clone's identity scope.
 * Because the scopes are set on clones, each session gets its own.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Static hook read only by the PatchProxy call in clear(); it is null unless assigned
     * elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each DAO below is built on the matching config, so clearing a config's scope in clear() also
     * empties what that DAO caches.
     */
    private final DaoConfig convDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig contractGroupMemberDaoConfig;
    private final DaoConfig contractGroupDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig followTagDaoConfig;
    private final DaoConfig msgMonitorDaoConfig;
    private final DaoConfig followMemberDaoConfig;
    private final DaoConfig convMemberDaoConfig;
    private final DaoConfig msgCardConfigDaoConfig;
    private final DaoConfig draftDaoConfig;

    private final ConvDao convDao;
    private final MsgDao msgDao;
    private final ContractGroupMemberDao contractGroupMemberDao;
    private final ContractGroupDao contractGroupDao;
    private final UserDao userDao;
    private final FollowTagDao followTagDao;
    private final MsgMonitorDao msgMonitorDao;
    private final FollowMemberDao followMemberDao;
    private final ConvMemberDao convMemberDao;
    private final MsgCardConfigDao msgCardConfigDao;
    private final DraftDao draftDao;

    /**
     * The map needs an entry for every DAO class used here; a missing one makes get return null
     * and the clone call throw NullPointerException before any DAO is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope has to run before the DAO is constructed on this config, since the DAO
        // takes its scope from the config it is given.
        convDaoConfig = daoConfigMap.get(ConvDao.class).clone();
        convDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        contractGroupMemberDaoConfig = daoConfigMap.get(ContractGroupMemberDao.class).clone();
        contractGroupMemberDaoConfig.initIdentityScope(type);

        contractGroupDaoConfig = daoConfigMap.get(ContractGroupDao.class).clone();
        contractGroupDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        followTagDaoConfig = daoConfigMap.get(FollowTagDao.class).clone();
        followTagDaoConfig.initIdentityScope(type);

        msgMonitorDaoConfig = daoConfigMap.get(MsgMonitorDao.class).clone();
        msgMonitorDaoConfig.initIdentityScope(type);

        followMemberDaoConfig = daoConfigMap.get(FollowMemberDao.class).clone();
        followMemberDaoConfig.initIdentityScope(type);

        convMemberDaoConfig = daoConfigMap.get(ConvMemberDao.class).clone();
        convMemberDaoConfig.initIdentityScope(type);

        msgCardConfigDaoConfig = daoConfigMap.get(MsgCardConfigDao.class).clone();
        msgCardConfigDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        // Passing this ties each DAO to the session; it happens only after every config has its
        // scope.
        convDao = new ConvDao(convDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        contractGroupMemberDao = new ContractGroupMemberDao(contractGroupMemberDaoConfig, this);
        contractGroupDao = new ContractGroupDao(contractGroupDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        followTagDao = new FollowTagDao(followTagDaoConfig, this);
        msgMonitorDao = new MsgMonitorDao(msgMonitorDaoConfig, this);
        followMemberDao = new FollowMemberDao(followMemberDaoConfig, this);
        convMemberDao = new ConvMemberDao(convMemberDaoConfig, this);
        msgCardConfigDao = new MsgCardConfigDao(msgCardConfigDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);

        // registerDao maps each entity class to its DAO so the generic methods inherited from
        // AbstractDaoSession, which work from an entity or its class, find the right DAO.
        registerDao(Conv.class, convDao);
        registerDao(Msg.class, msgDao);
        registerDao(ContractGroupMember.class, contractGroupMemberDao);
        registerDao(ContractGroup.class, contractGroupDao);
        registerDao(User.class, userDao);
        registerDao(FollowTag.class, followTagDao);
        registerDao(MsgMonitor.class, msgMonitorDao);
        registerDao(FollowMember.class, followMemberDao);
        registerDao(ConvMember.class, convMemberDao);
        registerDao(MsgCardConfig.class, msgCardConfigDao);
        registerDao(Draft.class, draftDao);
    }
    
    /**
     * Drops the entities cached in every DAO's identity scope without touching the database, so
     * later loads build fresh objects from the rows; the proxy gets the first chance to handle the
     * call.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        convDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        contractGroupMemberDaoConfig.clearIdentityScope();
        contractGroupDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        followTagDaoConfig.clearIdentityScope();
        msgMonitorDaoConfig.clearIdentityScope();
        followMemberDaoConfig.clearIdentityScope();
        convMemberDaoConfig.clearIdentityScope();
        msgCardConfigDaoConfig.clearIdentityScope();
        draftDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole session, because the fields are
     * final and set once in the constructor.
     */
    public ConvDao getConvDao() {
        return convDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public ContractGroupMemberDao getContractGroupMemberDao() {
        return contractGroupMemberDao;
    }

    public ContractGroupDao getContractGroupDao() {
        return contractGroupDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public FollowTagDao getFollowTagDao() {
        return followTagDao;
    }

    public MsgMonitorDao getMsgMonitorDao() {
        return msgMonitorDao;
    }

    public FollowMemberDao getFollowMemberDao() {
        return followMemberDao;
    }

    public ConvMemberDao getConvMemberDao() {
        return convMemberDao;
    }

    public MsgCardConfigDao getMsgCardConfigDao() {
        return msgCardConfigDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

}

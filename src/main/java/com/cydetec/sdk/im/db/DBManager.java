/*
 * Gives the IM SDK one entry point to its local database: a lazily created singleton that, on
 * creation, sets up the DAO session for the current user and then hands out the per-table helpers.
 * The constructor reads the Context and IMParam from IMManager and calls initDB with the user's
 * ucid, so IMManager must be set up before the first getInstance call. Each getter just returns
 * that helper's own singleton, and the helpers reach the database through DaoSessionHelper's
 * shared session, so they depend on the session initialized here. close tears the session down and
 * forgets the instance so that the next getInstance sets up a fresh one.
 */
package com.cydetec.sdk.im.db;

import android.content.Context;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.helper.ContractGroupDaoHelper;
import com.cydetec.sdk.im.db.helper.ContractGroupMemeberDaoHelper;
import com.cydetec.sdk.im.db.helper.ConvDaoHelper;
import com.cydetec.sdk.im.db.helper.ConvMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.DaoSessionHelper;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.helper.FollowMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.FollowTagDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgCardConfigDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgMonitorDaoHelper;
import com.cydetec.sdk.im.db.helper.UserDaoHelper;
import com.cydetec.sdk.im.param.IMParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 数据库管理类
 */
public class DBManager {
    /**
     * Robust patch hook read by every PatchProxy call in this class; when the proxy reports
     * isSupported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile DBManager mInstance;

    /**
     * If either the Context or the IMParam is null the session is not initialized, yet the
     * instance is still cached, so later getInstance calls will not retry until close resets it.
     */
    private DBManager() {
        Context context = IMManager.getInstance().getContext();
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (context != null && imParam != null) {
            initDB(context, imParam.ucid);
        }
    }

    public static DBManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14879, new Class[0], DBManager.class);
        if (result.isSupported) {
            return (DBManager) result.result;
        }
        // The first check skips the lock once the manager exists; the second check inside the lock
        // stops two threads that both saw null from each building a manager and initializing the
        // session twice.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Delegates to DaoSessionHelper.init with the context and the ucid taken from IMParam.
     */
    private void initDB(Context context, String ucid) {
        if (PatchProxy.proxy(new Object[]{context, ucid}, this, changeQuickRedirect, false, 14880, new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        DaoSessionHelper.getInstance().init(context, ucid);
    }

    /**
     * Returns ConvDaoHelper's singleton; this and the getters below keep no state in DBManager, so
     * calling them on any manager instance yields the same helpers.
     */
    public ConvDaoHelper getConvDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14881, new Class[0], ConvDaoHelper.class);
        if (result.isSupported) {
            return (ConvDaoHelper) result.result;
        }
        return ConvDaoHelper.getInstance();
    }

    public MsgDaoHelper getMsgDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14882, new Class[0], MsgDaoHelper.class);
        if (result.isSupported) {
            return (MsgDaoHelper) result.result;
        }
        return MsgDaoHelper.getInstance();
    }

    public UserDaoHelper getUserDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14883, new Class[0], UserDaoHelper.class);
        if (result.isSupported) {
            return (UserDaoHelper) result.result;
        }
        return UserDaoHelper.getInstance();
    }

    public DraftDaoHelper getDraftDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14884, new Class[0], DraftDaoHelper.class);
        if (result.isSupported) {
            return (DraftDaoHelper) result.result;
        }
        return DraftDaoHelper.getInstance();
    }

    public ConvMemberDaoHelper getConvMemberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], ConvMemberDaoHelper.class);
        if (result.isSupported) {
            return (ConvMemberDaoHelper) result.result;
        }
        return ConvMemberDaoHelper.getInstance();
    }

    public FollowTagDaoHelper getFollowTagDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14886, new Class[0], FollowTagDaoHelper.class);
        if (result.isSupported) {
            return (FollowTagDaoHelper) result.result;
        }
        return FollowTagDaoHelper.getInstance();
    }

    public FollowMemberDaoHelper getFollowMemberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14887, new Class[0], FollowMemberDaoHelper.class);
        if (result.isSupported) {
            return (FollowMemberDaoHelper) result.result;
        }
        return FollowMemberDaoHelper.getInstance();
    }

    public MsgCardConfigDaoHelper getMsgCardConfigDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14888, new Class[0], MsgCardConfigDaoHelper.class);
        if (result.isSupported) {
            return (MsgCardConfigDaoHelper) result.result;
        }
        return MsgCardConfigDaoHelper.getInstance();
    }

    public MsgMonitorDaoHelper getMsgMonitorDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14889, new Class[0], MsgMonitorDaoHelper.class);
        if (result.isSupported) {
            return (MsgMonitorDaoHelper) result.result;
        }
        return MsgMonitorDaoHelper.getInstance();
    }

    public ContractGroupDaoHelper getContractGroupDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14890, new Class[0], ContractGroupDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupDaoHelper) result.result;
        }
        return ContractGroupDaoHelper.getInstance();
    }

    public ContractGroupMemeberDaoHelper getContractGroupMemeberDaoHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14891, new Class[0], ContractGroupMemeberDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupMemeberDaoHelper) result.result;
        }
        return ContractGroupMemeberDaoHelper.getInstance();
    }

    /**
     * Clearing mInstance means the next getInstance builds a new manager, reading IMManager again
     * and calling initDB, for example with the ucid of a newly signed-in user;
     * ContractGroupDaoHelper and ContractGroupMemeberDaoHelper keep their instances but fetch
     * their DAO from the session on every call, so they use the new session.
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14892, new Class[0], void.class).isSupported) {
            return;
        }
        mInstance = null;
        DaoSessionHelper.getInstance().close();
    }
}

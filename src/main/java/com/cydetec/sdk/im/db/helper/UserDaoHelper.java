/*
 * Wraps the UserDao in a lazily created, process-wide singleton that loads, inserts, updates and
 * searches User rows. Each public method first offers the call to PatchProxy and returns the
 * patch's result when it reports support. Otherwise the method fetches the DAO afresh from
 * DaoSessionHelper's session through getUserDao. Single-user lookups go through the UcId column.
 * The remark and avatar updaters reuse getUserById, so they change nothing when no row matches.
 * Bulk id lookups are split into batches of QUERY_PAGE_SIZE ids, so each IN clause stays bounded
 * in size.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.db.table.UserDao;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 用户信息持久化帮助类
 */
public class UserDaoHelper {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when a patch sets it and
     * supports a method, that method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Largest number of ids placed in one IN clause by queryUsers; for example, 250 ids become
     * batches of 100, 100 and 50.
     */
    private static final int QUERY_PAGE_SIZE = 100;

    /**
     * volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static UserDaoHelper sInstance;

    /**
     * Private so instances come only from getInstance.
     */
    private UserDaoHelper() {
    }

    public static UserDaoHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15022, new Class[0], UserDaoHelper.class);
        if (proxyResult.isSupported) {
            return (UserDaoHelper) proxyResult.result;
        }
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (UserDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private UserDao getUserDao() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15023, new Class[0], UserDao.class);
        if (proxyResult.isSupported) {
            return (UserDao) proxyResult.result;
        }
        // Resolved on every call rather than cached in a field, so the DAO comes from the session
        // DaoSessionHelper holds at that moment.
        return DaoSessionHelper.getInstance().getDaoSession().getUserDao();
    }

    /**
     * 获取全部用户信息
     *
     * @return List
     */
    public List<User> getUserList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15024, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Returns every row of the user table, with no filter or ordering applied here.
        return getUserDao().loadAll();
    }

    /**
     * 插入用户列表
     *
     * @param list User
     */
    public void insertUserList(List<User> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15025, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty input returns before any database work is done.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Writes the whole list in one transaction, replacing any existing row with the same key
        // rather than failing on duplicates.
        getUserDao().insertOrReplaceInTx(list);
    }

    public void insertOrUpdateUser(User user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 15026, new Class[]{User.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the row with the same key if there is one, otherwise inserts.
        getUserDao().insertOrReplace(user);
    }

    /**
     * 根据ID查询用户信息
     *
     * @param contactId String
     * @return User
     */
    public User getUserById(String contactId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactId}, this, changeQuickRedirect, false, 15027, new Class[]{String.class}, User.class);
        if (proxyResult.isSupported) {
            return (User) proxyResult.result;
        }
        // TextUtils.isEmpty covers both null and "", so either one returns null without a query.
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        // Matches on the UcId column; if several rows match, only the first one the query returns
        // is used, and no match yields null.
        WhereCondition where = UserDao.Properties.UcId.eq(contactId);
        List<User> users = getUserDao().queryBuilder().where(where).list();
        if (!CollectionUtils.isEmpty(users)) {
            return users.get(0);
        }
        return null;
    }

    /**
     * 更新备注信息
     *
     * @param contactId String
     * @param remark    String
     */
    public void updateUserRemark(String contactId, String remark) {
        if (PatchProxy.proxy(new Object[]{contactId, remark}, this, changeQuickRedirect, false, 15028, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reusing getUserById means an empty id or an unknown contact is silently ignored.
        User user = getUserById(contactId);
        if (user != null) {
            user.setRemark(remark);
            // update writes the entity back by its key; the null check above ensures the row was
            // just read.
            getUserDao().update(user);
        }
    }

    /**
     * 更新头像信息
     *
     * @param contactId   String
     * @param avatarToken String
     */
    public void updateUserAvatar(String contactId, String avatarToken) {
        if (PatchProxy.proxy(new Object[]{contactId, avatarToken}, this, changeQuickRedirect, false, 15029, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same lookup-then-update path as updateUserRemark; only the avatar field changes.
        User user = getUserById(contactId);
        if (user != null) {
            user.setAvatar(avatarToken);
            getUserDao().update(user);
        }
    }

    /**
     * 根据昵称/拼音/备注/用户编号模糊查询联系人列表
     *
     * @param searchKey String
     * @return List
     */
    public List<User> searchUsers(String searchKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect, false, 15030, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The key is wrapped in % on both sides for a LIKE substring match, and whereOr keeps a
        // row when any of name, pinyin, remark or user code contains it; for example, "li" matches
        // a name "Alice". The key is inserted as given, so % or _ inside it act as wildcards.
        return getUserDao().queryBuilder().whereOr(UserDao.Properties.Name.like("%" + searchKey + "%"),
                UserDao.Properties.NamePinyin.like("%" + searchKey + "%"),
                UserDao.Properties.Remark.like("%" + searchKey + "%"),
                UserDao.Properties.UserCode.like("%" + searchKey + "%")).list();
    }

    /**
     * 根据昵称/拼音模糊查询用户类型为3的账号列表
     *
     * @param searchKey String
     * @return List
     */
    public List<User> searchAccounts(String searchKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchKey}, this, changeQuickRedirect, false, 15031, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The where and whereOr conditions are joined with AND, so a row must have the account
        // user type and also have a name or pinyin containing the key.
        WhereCondition where = UserDao.Properties.UserType.eq(OfficialAccountConfigManager.USER_TYPE_ACCOUNT);
        return getUserDao().queryBuilder().where(where).whereOr(UserDao.Properties.Name.like("%" + searchKey + "%"),
                UserDao.Properties.NamePinyin.like("%" + searchKey + "%")).list();
    }

    /**
     * 查询用户列表
     *
     * @param ucIds List
     * @return List
     */
    public List<User> queryUsers(List<String> ucIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ucIds}, this, changeQuickRedirect, false, 15032, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (CollectionUtil.isEmpty(ucIds)) {
            return null;
        }
        // Each sublist of at most QUERY_PAGE_SIZE ids is queried separately, and the results are
        // appended in batch order; ids with no row are simply absent from the result.
        List<List<String>> ucIdsList = CollectionUtil.split(ucIds, QUERY_PAGE_SIZE);
        // Capacity assumes the case where every id has a row.
        List<User> users = new ArrayList<>(ucIds.size());
        for (List<String> ids : ucIdsList) {
            List<User> partUsers = getUserDao().queryBuilder().where(UserDao.Properties.UcId.in(ids)).list();
            if (!CollectionUtil.isEmpty(partUsers)) {
                users.addAll(partUsers);
            }
        }
        return users;
    }

}

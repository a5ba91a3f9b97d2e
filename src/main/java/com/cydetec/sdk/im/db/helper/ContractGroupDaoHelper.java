/*
 * Keeps the contact group table in the local greenDAO database: listing every group, replacing the
 * whole set, looking one up by groupId, inserting or replacing one, and deleting one. Each
 * operation fetches ContractGroupDao from DaoSessionHelper's current session at call time rather
 * than caching it, so the helper follows whatever session DBManager last initialized. The class
 * itself is a stateless, lazily created singleton.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ContractGroupDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ContractGroupDaoHelper sInstance;

    private ContractGroupDaoHelper() {
    }

    public static ContractGroupDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14893, new Class[0], ContractGroupDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (ContractGroupDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every call instead of stored, so a session set up again for another user is
     * used without recreating this helper.
     */
    private ContractGroupDao getContractGroupDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14894, new Class[0], ContractGroupDao.class);
        if (result.isSupported) {
            return (ContractGroupDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDaoSession().getContractGroupDao();
    }

    /**
     * 获取联系人群组列表
     */
    public List<ContractGroup> getContractGroupList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A query builder with no conditions returns every stored group.
        return getContractGroupDao().queryBuilder().list();
    }

    /**
     * 插入群组
     */
    public void insertContractGroupList(List<ContractGroup> contractGroupList) {
        if (PatchProxy.proxy(new Object[]{contractGroupList}, this, changeQuickRedirect, false, 14896, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Deletes every existing row first so the table ends up holding exactly the given list;
        // the delete and the insert are separate steps, with only the insert run in a transaction.
        getContractGroupDao().deleteAll();
        getContractGroupDao().insertInTx(contractGroupList);
    }

    /**
     * 通过 groupId 获取 ContractGroup
     */
    public ContractGroup getContractGroupById(String groupId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 14897, new Class[]{String.class}, ContractGroup.class);
        if (result.isSupported) {
            return (ContractGroup) result.result;
        }
        // greenDAO's unique returns null when no row matches and throws if more than one row has
        // this groupId.
        return getContractGroupDao()
                .queryBuilder()
                .where(ContractGroupDao.Properties.GroupId.eq(groupId))
                .unique();
    }

    /**
     * insert/update
     */
    public long insertOrUpdateContactGroup(ContractGroup contractGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contractGroup}, this, changeQuickRedirect, false, 14898, new Class[]{ContractGroup.class}, long.class);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // A null group returns -1 without touching the database; otherwise the row id from
        // insertOrReplace is returned.
        if (contractGroup == null) {
            return -1;
        }
        return getContractGroupDao().insertOrReplace(contractGroup);
    }

    /**
     * 删除群组
     */
    public boolean deleteContractGroup(String groupId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 14899, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Looks the row up first so the method can report false when groupId is unknown instead of
        // issuing a delete that matches nothing.
        ContractGroup contractGroup = getContractGroupById(groupId);
        if (contractGroup == null) {
            return false;
        } else {
            getContractGroupDao().delete(contractGroup);
            return true;
        }
    }
}

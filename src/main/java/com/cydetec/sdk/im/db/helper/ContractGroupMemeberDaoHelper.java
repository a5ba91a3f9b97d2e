/*
 * Keeps contact group members in the local greenDAO database, where each row ties a member ucid to
 * a group. Reads return all members, one group's members, every membership of one ucid, or a
 * single member found by the id MsgUtils builds from groupId and ucId; writes replace a group's
 * member list, insert or replace one member, or delete one member or a whole group's members. Like
 * the group helper, it is a stateless singleton that fetches its DAO from DaoSessionHelper's
 * current session on each call.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.ContractGroupMemberDao;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ContractGroupMemeberDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ContractGroupMemeberDaoHelper sInstance;

    private ContractGroupMemeberDaoHelper() {
    }

    public static ContractGroupMemeberDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14900, new Class[0], ContractGroupMemeberDaoHelper.class);
        if (result.isSupported) {
            return (ContractGroupMemeberDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (ContractGroupMemeberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupMemeberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private ContractGroupMemberDao getContractGroupMemberDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14901, new Class[0], ContractGroupMemberDao.class);
        if (result.isSupported) {
            return (ContractGroupMemberDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDaoSession().getContractGroupMemberDao();
    }

    public List<ContractGroupMember> getAllContractGroupMemberList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14902, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns rows of every group, not just one.
        return getContractGroupMemberDao().loadAll();
    }

    /**
     * 由群组id查找群组成员
     */
    public List<ContractGroupMember> getContractGroupMemberListByGroupId(String groupId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 14903, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        WhereCondition where = ContractGroupMemberDao.Properties.GroupId.eq(groupId);
        return getContractGroupMemberDao().queryBuilder().where(where).list();
    }

    /**
     * 插入群聊成员
     */
    public void insertContractGroupMemberList(String groupId, List<ContractGroupMember> contractGroupMembers) {
        if (PatchProxy.proxy(new Object[]{groupId, contractGroupMembers}, this, changeQuickRedirect, false, 14904, new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Existing rows of the group are removed first so members absent from the new list
        // disappear; when the group has none, no delete is issued.
        List<ContractGroupMember> contractGroupMemberList = getContractGroupMemberListByGroupId(groupId);
        if (CollectionUtil.isNotEmpty(contractGroupMemberList)) {
            getContractGroupMemberDao().deleteInTx(contractGroupMemberList);
        }
        // 群成员信息会存在 ucid 重复
        LinkedHashMap<String, ContractGroupMember> contractGroupMemberHashMap = new LinkedHashMap<>();
        // Keys by ucid, so a later entry with the same ucid replaces the earlier value but keeps
        // the first position: members A(u1), B(u2), C(u1) come out as C then B.
        // contractGroupMembers must not be null.
        for (ContractGroupMember contractGroupMember : contractGroupMembers) {
            contractGroupMemberHashMap.put(contractGroupMember.getUcId(), contractGroupMember);
        }
        // The deduplicated members are written in one transaction, replacing any stored row that
        // shares a key.
        getContractGroupMemberDao().insertOrReplaceInTx(contractGroupMemberHashMap.values());
    }

    /**
     * 由联系人ucid查询包含该ucid的群聊成员
     */
    public List<ContractGroupMember> getContractGroupMembersByUcId(String ucId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ucId}, this, changeQuickRedirect, false, 14905, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        WhereCondition where = ContractGroupMemberDao.Properties.UcId.eq(ucId);
        return getContractGroupMemberDao().queryBuilder().where(where).list();
    }

    /**
     * 增加群成员
     *
     * @return 是否新增/更新成功
     */
    public synchronized boolean addContractGroupMember(ContractGroupMember contractGroupMember) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contractGroupMember}, this, changeQuickRedirect, false, 14906, new Class[]{ContractGroupMember.class}, boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // synchronized serializes this call only with other adds on the same helper; the result is
        // true when insertOrReplace hands back a row id above zero.
        return getContractGroupMemberDao().insertOrReplace(contractGroupMember) > 0;
    }

    public void deleteContractGroupMember(String groupId, String ucId) {
        if (PatchProxy.proxy(new Object[]{groupId, ucId}, this, changeQuickRedirect, false, 14907, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Resolves the member through its composite id first, so deleting a member that is not
        // stored does nothing.
        ContractGroupMember contractGroupMember = getContractGroupMember(groupId, ucId);
        if (contractGroupMember != null) {
            getContractGroupMemberDao().delete(contractGroupMember);
        }
    }

    public ContractGroupMember getContractGroupMember(String groupId, String ucId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId, ucId}, this, changeQuickRedirect, false, 14908, new Class[]{String.class, String.class}, ContractGroupMember.class);
        if (result.isSupported) {
            return (ContractGroupMember) result.result;
        }
        // Builds the composite id from groupId and ucId and matches it against the Id column;
        // unique returns null when nothing matches.
        String uniqueId = MsgUtils.buildContractGroupMemberUniqueId(groupId, ucId);
        WhereCondition where = ContractGroupMemberDao.Properties.Id.eq(uniqueId);
        return getContractGroupMemberDao()
                .queryBuilder()
                .where(where)
                .unique();
    }

    public void deleContractGroupMembers(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 14909, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Goes through DBManager to reach this same singleton, so the result equals calling
        // getContractGroupMemberListByGroupId directly, though it may first create the DBManager
        // and initialize the session if none exists; an empty result skips the delete.
        List<ContractGroupMember> contractGroupMembers = DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId);
        if (CollectionUtil.isEmpty(contractGroupMembers)) {
            return;
        }
        // All of the group's members are removed in one transaction.
        getContractGroupMemberDao().deleteInTx(contractGroupMembers);
    }
}

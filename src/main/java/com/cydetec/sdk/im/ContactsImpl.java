/*
 * Followed users and contact groups move between the IM server and the local store. syncFollowData
 * writes the server's users, then each tag's members, then the tags. Its answer is then rebuilt
 * from the store by localFollowTags, the same reader that fetchContacts and the search use.
 * searchContacts combines that filtered local view with the conversation search. setFollowing
 * announces a successful change on the EventBus. Group create, rename, delete and member moves are
 * plain server calls, while fetchContactGroupList also stores the groups it receives.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.FollowSettingEvent;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

/**
 * Contacts: followed users by tag and the user's contact groups, fetched from the IM server and
 * kept in the local store.
 */
public class ContactsImpl extends BaseImpl {
    /**
     * The store singleton is looked up on each use, not held.
     */
    private static DBManager db() {
        return DBManager.getInstance();
    }

    /** The tags with their followed users, from the local store. */
    private static List<FollowTagBean> localFollowTags() {
        // A member whose user row is missing is skipped. A tag with no stored users still appears,
        // with an empty list.
        List<FollowTagBean> beans = new ArrayList<>();
        for (FollowTag tag : db().getFollowTagDaoHelper().getFollowTagList()) {
            List<ShortUserInfo> users = new ArrayList<>();
            for (FollowMember member : db().getFollowMemberDaoHelper().getMembersByTagId(tag.getTagId())) {
                User user = db().getUserDaoHelper().getUserById(member.getUcId());
                if (user != null) {
                    users.add(new ShortUserInfo(user));
                }
            }
            beans.add(new FollowTagBean(tag, users));
        }
        return beans;
    }

    /** The server's follow tags and users ({list: [{tag_id, tag_name, users}]}), stored. */
    public Subscription syncFollowData(CallBackListener<List<FollowTagBean>> listener) {
        // The store writes happen inside map, so deliver runs them on the IM scheduler before the
        // listener is called.
        return deliver(BaseImpl.<FollowTagResult>list("follow/list", params(), FollowTagResult.class).map(results -> {
            List<FollowTag> tags = new ArrayList<>();
            for (FollowTagResult result : results) {
                tags.add(new FollowTag(null, result.tag_id, result.tag_name));
                List<FollowMember> members = new ArrayList<>();
                // A tag sent without users is still stored, with an empty member list.
                for (ShortUserInfo user : result.users == null ? new ArrayList<ShortUserInfo>() : result.users) {
                    // User rows are written before the member rows, so localFollowTags can resolve
                    // each member's ucid to a user.
                    db().getUserDaoHelper().insertOrUpdateUser(user.buildUser());
                    // The member id combines the tag id and the ucid, so one user followed under
                    // two tags gives two member rows.
                    members.add(new FollowMember(MsgUtils.buildFollowMemberUniqueId(result.tag_id, user.ucid), result.tag_id, user.ucid));
                }
                db().getFollowMemberDaoHelper().insertFollowMemberList(result.tag_id, members);
            }
            // The tags are stored only after every tag's members have been written.
            db().getFollowTagDaoHelper().insertFollowTagList(tags);
            // The answer is read back from the store rather than taken from the parsed response,
            // so it has the shape fetchContacts returns.
            return localFollowTags();
        }), listener);
    }

    /**
     * Gson fills this class for each element of the follow/list list.
     */
    static class FollowTagResult {
        int tag_id;
        String tag_name;
        List<ShortUserInfo> users;
    }

    /**
     * Only followTagList is set here, and users stays null.
     */
    public Subscription fetchContacts(CallBackListener<ContactsInfo> listener) {
        return local(() -> {
            ContactsInfo info = new ContactsInfo();
            info.followTagList = localFollowTags();
            return info;
        }, listener);
    }

    /**
     * Only users is set here, and followTagList stays null. A member whose user is not stored is
     * skipped.
     */
    public Subscription fetchContactsGroup(String groupId, CallBackListener<ContactsInfo> listener) {
        return local(() -> {
            ContactsInfo info = new ContactsInfo();
            info.users = new ArrayList<>();
            for (ContractGroupMember member : db().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId)) {
                User user = db().getUserDaoHelper().getUserById(member.getUcId());
                if (user != null) {
                    info.users.add(new ShortUserInfo(user));
                }
            }
            return info;
        }, listener);
    }

    /** Followed tags keeping only the users whose name, pinyin, remark or code matches. */
    public Observable<List<FollowTagBean>> searchContacts(String keyword) {
        // This stream has no scheduler of its own, so it runs on whatever thread subscribes to it.
        // The listener overload runs it on the IM scheduler.
        return Observable.fromCallable(() -> {
            // The ids of matching users are collected first, and each followed user is then kept
            // if its ucid is in this list.
            List<String> matching = new ArrayList<>();
            for (User user : db().getUserDaoHelper().searchUsers(keyword)) {
                matching.add(user.getUcId());
            }
            List<FollowTagBean> result = new ArrayList<>();
            for (FollowTagBean bean : localFollowTags()) {
                List<ShortUserInfo> users = new ArrayList<>();
                for (ShortUserInfo user : bean.users) {
                    if (matching.contains(user.ucid)) {
                        users.add(user);
                    }
                }
                // A tag left with no matching users is dropped from the result.
                if (!users.isEmpty()) {
                    result.add(new FollowTagBean(bean.tagId, bean.tag, users));
                }
            }
            return result;
        });
    }

    public Subscription searchContacts(String keyword, CallBackListener<ContactsSearchBean> listener) {
        // zip waits for one emission from each search and pairs them. If either search fails, the
        // listener gets onError and no result.
        return deliver(Observable.zip(searchContacts(keyword), IMManager.getInstance().getConvImpl().searchCommonConv(keyword),
                (tags, convs) -> {
                    ContactsSearchBean bean = new ContactsSearchBean();
                    bean.followTagList = tags;
                    bean.commonConvList = convs;
                    return bean;
                }), listener);
    }

    /**
     * following is sent as the status parameter.
     */
    public Subscription setFollowing(String contactId, int following, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "follow/set", params("ucid", contactId, "status", following), new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                // The event is posted only on success, before the caller's listener and on the
                // main thread where deliver calls back. On an error no event is posted.
                EventBus.getDefault().post(new FollowSettingEvent(contactId, following));
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(com.cydetec.sdk.im.exception.IMException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * A contact counts as followed when it has a member row under any tag. A repeated id collapses
     * into one key. A null list throws inside the Callable and reaches the listener as onError.
     */
    public Subscription searchFollowStatus(List<String> contactIdList, CallBackListener<Map<String, Boolean>> listener) {
        return local(() -> {
            Map<String, Boolean> status = new HashMap<>();
            for (String id : contactIdList) {
                status.put(id, !db().getFollowMemberDaoHelper().getMembersByUcId(id).isEmpty());
            }
            return status;
        }, listener);
    }

    public Subscription createContractGroup(String name, CallBackListener<BaseResponse<CreateContractGroupResult>> listener) {
        // The listener receives the whole envelope, with the created group in data.
        return envelope(true, "contact/group/create", params("name", name), CreateContractGroupResult.class, listener);
    }

    public Subscription modifyContractGroupName(String groupId, String name, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "contact/group/rename", params("group_id", groupId, "name", name), listener);
    }

    public Subscription deleteContractGroup(String groupId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "contact/group/delete", params("group_id", groupId), listener);
    }

    public Subscription setMemberToContractGroup(String groupId, String memberId, String fromGroupId,
                                                 CallBackListener<BaseResponseInfo> listener) {
        // A null fromGroupId is dropped by params, so the request then has no from_group_id.
        return info(true, "contact/group/member/set", params("group_id", groupId, "ucid", memberId, "from_group_id", fromGroupId), listener);
    }

    /** The contact groups from the server, stored. */
    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> listener) {
        // doOnNext stores group_categories before the listener sees the result. A null result or
        // null categories skips the store and is passed on as it is.
        return deliver(BaseImpl.<ContactGroupListResult>data(false, "contact/group/list", params(), ContactGroupListResult.class)
                .doOnNext(result -> {
                    if (result != null && result.group_categories != null) {
                        db().getContractGroupDaoHelper().insertContractGroupList(result.group_categories);
                    }
                }), listener);
    }

    /**
     * This reads the store synchronously on the caller's thread, as do getContractGroupById and
     * getContractGroupMember.
     */
    public List<ContractGroup> fetchLocalContactGroupList() {
        return db().getContractGroupDaoHelper().getContractGroupList();
    }

    /**
     * The stored groups are wrapped in the same result type that fetchContactGroupList returns, so
     * one listener can take either.
     */
    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> listener) {
        return local(() -> {
            ContactGroupListResult result = new ContactGroupListResult();
            result.group_categories = fetchLocalContactGroupList();
            return result;
        }, listener);
    }

    public ContractGroup getContractGroupById(String groupId) {
        return db().getContractGroupDaoHelper().getContractGroupById(groupId);
    }

    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        return db().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId);
    }
}

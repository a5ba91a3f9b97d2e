/*
 * User and official-account calls run through BaseImpl's deliver, mostly through the typed UserApi
 * with checked. Server answers that carry users or accounts are written to the local store before
 * the listener sees them. The local-only methods change the store on the IM scheduler and answer
 * true once the write returns. Account search reads only what fetchAccountList or
 * fetchAccountDetail stored earlier.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Users and official accounts: details come from the IM server and are kept in the local store.
 */
public class UserImpl extends BaseImpl {
    /**
     * UserApi is taken from IMNetManager on each call.
     */
    private static UserApi api() {
        return IMNetManager.getInstance().getUserApi();
    }

    /**
     * All users are written in one batch. A null list still calls insertUserList, with an empty
     * batch, and an empty list is returned so callers never get null.
     */
    private static List<ShortUserInfo> storeUsers(List<ShortUserInfo> users) {
        List<User> rows = new ArrayList<>();
        if (users != null) {
            for (ShortUserInfo user : users) {
                rows.add(user.buildUser());
            }
        }
        DBManager.getInstance().getUserDaoHelper().insertUserList(rows);
        return users == null ? new ArrayList<>() : users;
    }

    /**
     * The answer is true once the write returns. A write that throws reaches the listener as
     * onError.
     */
    public Subscription insertUserList(List<User> users, CallBackListener<Boolean> listener) {
        return local(() -> {
            DBManager.getInstance().getUserDaoHelper().insertUserList(users);
            return true;
        }, listener);
    }

    public Subscription updateUserRemark(String userId, String remark, CallBackListener<Boolean> listener) {
        return local(() -> {
            DBManager.getInstance().getUserDaoHelper().updateUserRemark(userId, remark);
            return true;
        }, listener);
    }

    public Subscription updateUserAvatar(String userId, String avatarUrl, CallBackListener<Boolean> listener) {
        return local(() -> {
            DBManager.getInstance().getUserDaoHelper().updateUserAvatar(userId, avatarUrl);
            return true;
        }, listener);
    }

    public Subscription searchWorkmate(String nameOrPhone, CallBackListener<List<ShortUserInfo>> listener) {
        // A null data gives an empty list. Otherwise data.list is passed on as it is.
        return deliver(checked(api().searchWorkmate(nameOrPhone)).map(r -> r.data == null ? new ArrayList<ShortUserInfo>() : r.data.list), listener);
    }

    /** The users' details from the server, stored for the conversation screens. */
    public Subscription queryUsers(List<String> userIds, CallBackListener<List<ShortUserInfo>> listener) {
        // The ids go to the server as one comma-joined string, for example "u1,u2". The returned
        // users are stored before the listener receives them.
        return deliver(checked(api().fetchUserDetail(join(userIds))).map(r -> storeUsers(r.data == null ? null : r.data.list)), listener);
    }

    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> listener) {
        // The checked envelope is passed on as it is, with no store write.
        return deliver(checked(api().queryUserBanStatus(join(userIds))), listener);
    }

    public Subscription fetchAccountMenuInfo(String accountId, CallBackListener<BaseResponse<AccountMenuResult>> listener) {
        return deliver(checked(api().fetchAccountMenuInfo(accountId)), listener);
    }

    public Subscription queryUserOrg(String userId, int limit, String orderDirection, CallBackListener<BaseResponse<OrgResult>> listener) {
        // limit is sent as text, and a null orderDirection is dropped from the query.
        return envelope(false, "org/user/list", params("ucid", userId, "limit", limit, "order", orderDirection), OrgResult.class, listener);
    }

    public Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> listener) {
        // The account is written as a user before the listener runs, so the store holds it even if
        // the caller ignores the answer.
        return deliver(checked(api().fetchAccountDetail(accountId)).doOnNext(r -> {
            if (r.data != null) {
                DBManager.getInstance().getUserDaoHelper().insertOrUpdateUser(r.data.buildUser());
            }
        }), listener);
    }

    public Subscription setAccountCollapse(String accountId, int collapse, CallBackListener<BaseResponseInfo> listener) {
        return deliver(checked(api().setAccountCollapse(accountId, collapse)), listener);
    }

    public Subscription setAccountStickytop(String accountId, int stickytop, CallBackListener<BaseResponseInfo> listener) {
        return deliver(checked(api().setAccountStickytop(accountId, stickytop)), listener);
    }

    public Subscription setAccountAllowMsg(String accountId, int allowMsg, CallBackListener<BaseResponse> listener) {
        return deliver(checked(api().setAccountAllowMsg(accountId, allowMsg)), listener);
    }

    /** The official accounts, stored as users of type 3 so that search finds them. */
    public Subscription fetchAccountList(CallBackListener<AccountListBean> listener) {
        // A null data or a null list gives an empty account list. The accounts are written in one
        // batch inside map, on the IM scheduler.
        return deliver(checked(api().fetchAccountList()).map(r -> {
            List<AccountDetailInfo> accounts = r.data == null || r.data.list == null ? new ArrayList<>() : r.data.list;
            List<User> users = new ArrayList<>();
            for (AccountDetailInfo account : accounts) {
                users.add(account.buildUser());
            }
            DBManager.getInstance().getUserDaoHelper().insertUserList(users);
            // The listener gets the parsed accounts, not the stored rows.
            return new AccountListBean(accounts);
        }), listener);
    }

    /**
     * The results are rebuilt from stored user rows, so only the id, name, avatar and org_name are
     * set and every other field keeps its default. This stream has no scheduler of its own.
     */
    public Observable<List<AccountDetailInfo>> searchAccount(String keyword) {
        return Observable.fromCallable(() -> {
            List<AccountDetailInfo> accounts = new ArrayList<>();
            for (User user : DBManager.getInstance().getUserDaoHelper().searchAccounts(keyword)) {
                AccountDetailInfo account = new AccountDetailInfo();
                account.accountId = user.getUcId();
                account.name = user.getName();
                account.avatar = user.getAvatar();
                account.org_name = user.getOrg();
                accounts.add(account);
            }
            return accounts;
        });
    }

    /**
     * Through deliver the store search runs on the IM scheduler, and the result arrives on the
     * main thread.
     */
    public Subscription searchAccount(String keyword, CallBackListener<List<AccountDetailInfo>> listener) {
        return deliver(searchAccount(keyword), listener);
    }
}

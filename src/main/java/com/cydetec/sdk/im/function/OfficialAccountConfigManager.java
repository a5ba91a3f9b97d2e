package com.cydetec.sdk.im.function;

import android.text.TextUtils;

import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;

/**
 * Tells official accounts from people: the account list (IM.fetchAccountList) stores each account
 * as a user of type 3.
 */
public class OfficialAccountConfigManager {
    public static final int USER_TYPE_ACCOUNT = 3;
    private static final OfficialAccountConfigManager INSTANCE = new OfficialAccountConfigManager();

    public static OfficialAccountConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isOfficialAccount(String userId) {
        // A null or empty id is never an official account and skips the database lookup.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(userId);
        // A user missing from the local store counts as a person. The answer depends on the
        // account list having been fetched.
        return user != null && user.getUserType() == USER_TYPE_ACCOUNT;
    }
}

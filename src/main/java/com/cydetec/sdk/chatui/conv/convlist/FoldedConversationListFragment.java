package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The official accounts' conversations folded under one account role, unfolded: the account
 * conversations (type 3), each on its own row.
 */
public class FoldedConversationListFragment extends BaseConversationListFragment {
    public static final String ARG_ROLE_KEY = "official_account_role_key";

    public static FoldedConversationListFragment newInstance(String officialAccountRoleKey) {
        FoldedConversationListFragment fragment = new FoldedConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROLE_KEY, officialAccountRoleKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initConvTypeList() {
        isCareFoldedAccountList = false;
        mConvTypeList = new ArrayList<>(Collections.singletonList(ConversationListHelper.CONV_TYPE_OFFICIAL_ACCOUNT));
    }
}

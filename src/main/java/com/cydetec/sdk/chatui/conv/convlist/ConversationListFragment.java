package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The conversation list: one-to-one chats (type 1), groups (type 2) and official accounts
 * (type 3), or the types the argument ARG_CONV_TYPES names.
 */
public class ConversationListFragment extends BaseConversationListFragment {
    public static final String ARG_CONV_TYPES = "conv_types";

    public static ConversationListFragment newInstance(Integer... convTypes) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_CONV_TYPES, new ArrayList<>(Arrays.asList(convTypes)));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initConvTypeList() {
        ArrayList<Integer> types = getArguments() == null ? null : getArguments().getIntegerArrayList(ARG_CONV_TYPES);
        mConvTypeList = types != null ? types : new ArrayList<>(Arrays.asList(1, 2, 3));
    }
}

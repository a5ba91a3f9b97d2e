package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * The conversations in three pages: one-to-one chats, groups, official accounts.
 */
public class CategoricalConversationListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        pager.addView(new PagerTabStrip(inflater.getContext()), new ViewPager.LayoutParams());
        List<Fragment> pages = Arrays.<Fragment>asList(ConversationListFragment.newInstance(1),
                ConversationListFragment.newInstance(2),
                ConversationListFragment.newInstance(ConversationListHelper.CONV_TYPE_OFFICIAL_ACCOUNT));
        pager.setAdapter(new CategoricalConversationListTabAdapter(getChildFragmentManager(), pages));
        return pager;
    }
}

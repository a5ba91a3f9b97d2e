/*
 * Inflates a RecyclerView laid out as a four-column grid and gives it a ChatFunctionAdapter built
 * with the interactions that newInstance stored. The interactions are set on the instance
 * directly, so they must be in place before onCreateView builds the adapter.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The chat's "more" panel: a grid of ChatFunctionManager's functions.
 */
public class ChatFunctionFragment extends ChatUiBaseFragment {
    private static final int SPAN_COUNT = 4;

    private ChatFunctionInteractions mInteractions;
    private ChatFunctionAdapter mAdapter;

    public static ChatFunctionFragment newInstance(ConvBean convBean, ChatFunctionInteractions interactions) {
        ChatFunctionFragment fragment = new ChatFunctionFragment();
        fragment.mInteractions = interactions;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.chatui_fragment_chat_function, container, false);
        // SPAN_COUNT is 4, so items flow four to a row; seven functions fill one row and three
        // cells of the next.
        view.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mAdapter = new ChatFunctionAdapter(getActivity(), mInteractions);
        view.setAdapter(mAdapter);
        return view;
    }

    /** Shows the manager's list as it is now. */
    public void refreshData() {
        // Before onCreateView has run there is no adapter, and the call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

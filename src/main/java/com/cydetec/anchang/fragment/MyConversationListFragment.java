/*
 * Hosts the chat conversation list as a child fragment below a search bar, and a click on the bar
 * opens SearchConversationActivity. On resume and pause it copies the parent MessageFragment's
 * hidden state into the inherited isHidden field, so this fragment must be a child of a
 * MessageFragment.
 */
package com.cydetec.anchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.SearchConversationActivity;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyConversationListFragment extends BaseFragment {

    @ViewInject(R.id.tv_search_broker_hint)
    TextView tv_search_broker_hint;
    @ViewInject(R.id.et_search_broker)
    View et_search_broker;

    ConversationListFragment conversationListFragment;

    FragmentManager manager;

    /**
     * Copied into the inherited uicode in onCreateView.
     */
    String my_uicode = "home";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uicode = my_uicode;

        View fragment_message = inflater.inflate(R.layout.fragment_my_conversation_list, container, false);
        ViewUtils.inject(this, fragment_message);
        //搜索功能
        tv_search_broker_hint.setText("搜索聊天对象");
        // A click opens the search screen only while the hint still reads the text set just above,
        // so changing that hint elsewhere disables the click.
        et_search_broker.setFocusable(true);
        et_search_broker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_search_broker_hint.getText().equals("搜索聊天对象")) {
                    Intent intent = new Intent(mContext, SearchConversationActivity.class);
                    startActivity(intent);
                }
            }
        });

        //聊天会话列表
        manager = getChildFragmentManager();
        // The child fragment manager ties the conversation list's lifetime to this fragment's.
        FragmentTransaction transaction = manager.beginTransaction();
        // The list is created and added once per fragment instance; one restored with this
        // fragment is found again. A recreated view reuses the existing instance and only shows it.
        if (conversationListFragment == null) {
            conversationListFragment = (ConversationListFragment) manager.findFragmentById(R.id.layout_my_conversation_list);
        }
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            transaction.add(R.id.layout_my_conversation_list, conversationListFragment);
        }
        transaction.show(conversationListFragment);
        // commit schedules the transaction rather than running it at once, so the list attaches
        // after onCreateView returns.
        transaction.commit();


        return fragment_message;
    }

    @Override
    public void onResume() {
        LogUtils.d("a","d={MyConversationList"+" onResume"+ !(isHidden()));
        // getParentFragment must return a MessageFragment; a null parent or a parent of another
        // type throws here. The parent's flag is copied because this child's own isHidden()
        // reflects only its own hide calls, not its parent's.
        MessageFragment fragment_parent = (MessageFragment) getParentFragment();
        isHidden = fragment_parent.isHidden();
        LogUtils.d("a","d={MyConversationList_MessageFragment"+" onResume"+!isHidden);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d("a","d={MyConversationList"+" onPause"+ !(isHidden()));
        // Makes the same copy as onResume, taken before the pause is passed on to the superclass.
        MessageFragment fragment_parent = (MessageFragment) getParentFragment();
        isHidden = fragment_parent.isHidden();
        LogUtils.d("a","d={MyConversationList_MessageFragment"+" onResume"+!isHidden);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs, then delegates to the superclass.
        LogUtils.d("a","d={MyConversationListFragment"+" isshow:"+ !(isHidden()));
        super.onHiddenChanged(hidden);
    }

}

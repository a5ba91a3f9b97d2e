/*
 * Hosts the chat conversation list inside the message tab. It inflates a layout whose search bar
 * opens TotalSearchActivity, and embeds a ConversationListFragment into a child container through
 * the child fragment manager. onCreateView reuses a conversation list fragment already attached to
 * that container before creating one, so repeated view creation does not stack copies. onResume
 * and onPause copy the parent fragment's hidden flag into the inherited isHidden field, so this
 * fragment must be nested inside a MessageFragment.
 */
package com.cydetec.anchang.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//消息的第二层页面
//MessageFragment --> MyConversationlistFragment -->ConversationListFragment
public class MyConversationListFragment extends BaseFragment {

    @ViewInject(R.id.et_search_broker)
    View et_search_broker;

    @ViewInject(R.id.tv_search_broker_hint)
    TextView tv_search_broker_hint;

    ConversationListFragment conversationListFragment;

    FragmentManager manager;

    /**
     * Copied into the inherited uicode every time the view is created.
     */
    String my_uicode = "home";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        uicode = my_uicode;
        View view = inflater.inflate(R.layout.fragment_my_conversation_list, container, false);
        ViewUtils.inject(this, view);
        tv_search_broker_hint.setText("搜索聊天对象");
        et_search_broker.setFocusable(true);
        et_search_broker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens only while the hint still reads exactly the text set
                // above.
                if (tv_search_broker_hint.getText().equals("搜索聊天对象")) {
                    startActivity(new Intent(mContext, TotalSearchActivity.class));
                }
            }
        });

        // 添加ConversationListFragment的方法
        manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After a configuration change the child manager restores the old fragment, so looking it
        // up by container id prevents adding a second instance over it.
        if (conversationListFragment == null) {
            conversationListFragment = (ConversationListFragment) manager.findFragmentById(R.id.layout_my_conversation_list);
        }
        // A new fragment is added only when neither the field nor the child manager holds one.
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            transaction.add(R.id.layout_my_conversation_list, conversationListFragment);
        }
        // show() makes a previously hidden instance visible again; commit() is applied
        // asynchronously, not before this method returns.
        transaction.show(conversationListFragment);
        transaction.commit();

        return view;
    }

    @Override
    public void onResume() {
        LogUtils.d("a", "d={MyConversationList onResume" + !this.isHidden());
        // Throws ClassCastException if the parent is not a MessageFragment, and
        // NullPointerException if this fragment is not nested at all.
        MessageFragment message = (MessageFragment) this.getParentFragment();
        // isHidden is set before super.onResume() runs, so anything the base class does with it
        // sees the parent's visibility rather than this fragment's own.
        isHidden = message.isHidden();
        LogUtils.d("a", "d={MyConversationList_MessageFragment onResume" + !isHidden);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d("a", "d={MyConversationList onPause" + !this.isHidden());
        MessageFragment message = (MessageFragment) this.getParentFragment();
        // Refreshed again on pause so the field tracks the parent's latest hidden state.
        isHidden = message.isHidden();
        LogUtils.d("a", "d={MyConversationList_MessageFragment onResume" + !isHidden);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d("a", "d={MyConversationListFragment isshow:" + !this.isHidden());
        super.onHiddenChanged(hidden);
    }
}

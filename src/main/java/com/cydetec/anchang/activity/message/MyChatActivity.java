/*
 * Hosts the chat screen. A ChatFragment built from the launch extras fills the content container,
 * with a title bar above it. The title bar comes from the business dependency when it supplies
 * one, and from SimpleChatActivityTitleBar otherwise; it reads the current conversation back
 * through getConvBean. The fragment reports each conversation it enters, and that conversation is
 * stored and pushed to the title bar and top bar. Time on screen is reported in seconds through
 * DigUtil between onResume and onPause.
 */
package com.cydetec.anchang.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.chat.topbar.SimpleChatTopBarDependencyImpl;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.PlaceholderView;
import com.cydetec.sdk.chatui.view.SimpleChatActivityTitleBar;
import com.cydetec.sdk.im.bean.ConvBean;

public class MyChatActivity extends ChatUiBaseActivity
        implements IChatTitleBarDependency.IChatActivityInfo {

    /**
     * Page code for the DigUtil reports, chosen in onResume.
     */
    String uicode;
    /**
     * Resume time in whole seconds since the epoch.
     */
    long start_time;

    /**
     * Request codes from this value up are forwarded to the business dependency in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FIRST = 1000;

    private ChatFragment mChatFragment;
    private IChatTitleBarDependency.ITitleBarDependency mTitleBarDependency;
    private SimpleChatTopBarDependencyImpl mChatTopBarDependency;
    private ConvBean mConvBean;

    public static IUserInfo intent(@NonNull Context context, String src) {
        return ChatFragment.intent(context, MyChatActivity.class, src);
    }

    public static IUserInfo intent(@NonNull Context context) {
        return ChatFragment.intent(context, MyChatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseStatusBarTranslucent(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat);
        initView();
        initChatFragment();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initChatFragment. The null check covers a destroy that
        // happens before that call ran.
        if (mChatTopBarDependency != null) {
            mChatTopBarDependency.unregisterConnectivityChangeReceiver();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle;
        // A reused activity keeps its fragment and only switches its conversation. An intent
        // without extras changes nothing.
        if ((bundle = intent.getExtras()) != null) {
            mChatFragment.resetConversation(bundle);
        }
    }

    private void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        View titleBar = null;
        PlaceholderView placeholderView = (PlaceholderView) findViewById(R.id.chatui_chat_titlebar_placeholder);
        ViewGroup parentView = (ViewGroup) placeholderView.getParent();

        // Passing this activity as the info source lets the title bar call getConvBean later.
        mTitleBarDependency = ChatUiSdk.getBusinessDependency().getChatActivityTitleBar(this, parentView, false, this);

        if (mTitleBarDependency != null) {
            titleBar = mTitleBarDependency.getTitleBar();
        }

        // Falls back to the simple title bar when the dependency or its view is null.
        if (titleBar == null) {
            mTitleBarDependency = new SimpleChatActivityTitleBar(this, parentView, false, this);
            titleBar = mTitleBarDependency.getTitleBar();
        }

        mTitleBarDependency.setOnBackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChatActivity.this.finish();
            }
        });

        // The chosen bar takes the placeholder's place within the same parent layout.
        placeholderView.setReplacedView(titleBar);
        placeholderView.replace();
    }

    private void initChatFragment() {
        mChatFragment = ChatFragment.newInstance(getIntent().getExtras());
        mChatTopBarDependency = new SimpleChatTopBarDependencyImpl(this);
        // The top bar is handed to the fragment and starts listening for connectivity changes
        // here; onDestroy stops it.
        mChatFragment.setChatTopBarDependency(mChatTopBarDependency);
        mChatTopBarDependency.registerConnectivityChangeReceiver();

        mChatFragment.setConversationChangedListener(new ChatFragment.ConversationChangedListener() {
            @Override
            public void onConversationEnter(@NonNull ConvBean convBean) {
                // The bean is stored before notifying, so the title bar reads the new conversation
                // from getConvBean.
                mConvBean = convBean;
                mTitleBarDependency.notifyConversationInfoSet();
                mChatTopBarDependency.queryUserBeanStatus(convBean);
            }

            @Override
            public void onConversationQuit(@NonNull ConvBean convBean) {

            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.chatui_chat_content_container, mChatFragment);
        // Allows the commit even after state was saved, at the cost of the transaction being lost
        // if state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    @Nullable
    public ConvBean getConvBean() {
        return mConvBean;
    }

    @Override
    public void onConvDetailBtnClicked(View view) {
        // Nothing happens until a conversation has been entered. Type 2 opens group details, 1
        // opens common details and 3 opens account details; any other type does nothing.
        if (mConvBean == null) {
            return;
        }
        if (mConvBean.convType == 2) {
            startActivity(GroupConvDetailActivity.getStartIntent(MyChatActivity.this, mConvBean));
        } else if (mConvBean.convType == 1) {
            startActivity(CommonConvDetailActivity.getStartIntent(MyChatActivity.this, mConvBean));
        } else if (mConvBean.convType == 3) {
            startActivity(AccountConvDetailActivity.getStartIntent(MyChatActivity.this, mConvBean));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, request 1000 or 1005 reaches the business dependency, while 999 is handled
        // by the base class only.
        if (requestCode >= REQUEST_CODE_FIRST) {
            ChatUiSdk.getBusinessDependency().onChatActivityResult(this,
                    requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three address-book page codes map to one message code; any other previous page
        // counts as "im".
        if ("home/addr".equals(MyApplication.getInstance().pro_uicode)
                || "home/addr/search".equals(MyApplication.getInstance().pro_uicode)
                || "home/addr/message".equals(MyApplication.getInstance().pro_uicode)) {
            uicode = "home/addr/message";
        } else {
            uicode = "im";
        }
        start_time = System.currentTimeMillis() / 1000;
        DigUtil.dig3(uicode, "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the whole seconds since onResume. For example, resumed at 1000 s and paused at
        // 1042 s sends "42".
        if (!TextUtils.isEmpty(uicode)) {
            long end_time = System.currentTimeMillis() / 1000;
            long duration = end_time - start_time;
            DigUtil.dig3(uicode, "", "" + duration);
        }
    }
}

/*
 * Hosts the conversation list screen. onCreate sets a simple layout, wires the back button and the
 * title, and then places a new ConversationListFragment in the fragment container. The order
 * matters: the title and container views are looked up inside the layout that setContentView
 * installs.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConversationListActivity extends ChatUiBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11922, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView();

        initTitleBar();
        initConversationListFragment();
    }

    /**
     * A subclass that overrides this with another layout must keep the base title views and
     * chatui_fragment_container, because the following init steps look them up.
     */
    public void setContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.chatui_activity_simple);
    }

    public void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11926, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // The title view is kept in a field as well as set here.
        mTitleTextView = findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_conv_list_title);
    }

    public void initConversationListFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call creates a new fragment, and replace drops any fragment already in the
        // container, including one restored by super.onCreate. commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved, and in that case the
        // change is not kept in the saved state.
        ConversationListFragment listFragment = new ConversationListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_container, listFragment).commitAllowingStateLoss();
    }
}

package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Standalone screen with a back button, a title and one CategoricalConversationListFragment.
 */
public class CategoricalConversationListActivity extends ChatUiBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11859, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11859, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set first: initTitleBar looks up views in it, and the fragment goes
        // into its container.
        setContentView();
        initTitleBar();
        initConversationListFragment();
    }

    /**
     * A no-argument overridable hook that picks the layout. Any replacement layout must still
     * contain the title views and chatui_fragment_container.
     */
    public void setContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11860, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.chatui_activity_simple);
        }
    }

    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11861, new Class[0], Void.TYPE);
            return;
        }
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the activity does
                // not finish.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11863, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 11863, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        mTitleTextView = findView(R.id.base_title_center_title);
        mTitleTextView.setText(R.string.chatui_conv_list_title);
    }

    public void initConversationListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11862, new Class[0], Void.TYPE);
            return;
        }
        CategoricalConversationListFragment fragment = new CategoricalConversationListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.chatui_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}

/*
 * Shows the contacts subscription list. getStartIntent builds the explicit intent that opens this
 * screen, and onCreate sets the layout and calls init. init sets the title text, routes the back
 * button's clicks to onClick and fills the container with a new SubscriptionListFragment, and
 * onClick finishes the activity when that button is pressed. Each method first asks the Robust
 * PatchProxy (onClick only after its analytics hook) and returns a supported patch's result
 * instead.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: 联系人-订阅号列表
 */
public class SubscriptionListActivity extends ChatUiBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent getStartIntent(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10020, new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        return new Intent(context, SubscriptionListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10021, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_subscription_list);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView titleCenterTitle = findView(R.id.base_title_center_title);
        titleCenterTitle.setText(R.string.chatui_subscription_title);

        findView(R.id.base_title_action_back).setOnClickListener(this);

        // Replace rather than add: on recreation, super.onCreate has already restored the old
        // fragment, and replace swaps it out instead of stacking a second one in the container.
        SubscriptionListFragment subFragment = SubscriptionListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.subscription_list_fragment_container, subFragment);
        // Commits even if state was already saved, and such a commit may be lost if the activity
        // is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // When the analytics hook returns 1, the click stops here, before the patch check and the
        // back handling.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10023, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        }
    }
}

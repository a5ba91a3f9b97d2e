/*
 * Hosts one GroupConvDetailFragment built from the intent's extras, which carry only the
 * conversation id under the fragment's key. The fragment is added only on a fresh start; after
 * recreation the fragment manager restores it, and onAttachFragment sets the callback either way,
 * so the restored fragment still reaches this activity. Leaving or dismissing the group finishes
 * the screen; conversation updates are ignored here.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * A group conversation's detail screen: the GroupConvDetailFragment of the conversation the
 * extras name. It is the fragment's host callback: once the user has left or dismissed the group, the
 * screen closes.
 */
public class GroupConvDetailActivity extends ChatUiBaseActivity implements GroupConvDetailFragment.Callback {
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        return new Intent(context, GroupConvDetailActivity.class)
                .putExtra(GroupConvDetailFragment.EXTRA_CONV_ID, convBean.convId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_fragment_container);
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the commit run even after state was saved, at the cost
            // of that transaction not being kept then.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_container, GroupConvDetailFragment.newInstance(getIntent().getExtras()))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof GroupConvDetailFragment) {
            ((GroupConvDetailFragment) fragment).setCallback(this);
        }
    }

    @Override
    public void onConvBeanUpdated(ConvBean convBean) {
    }

    @Override
    public void onDeleteAndLeaveGroup() {
        finish();
    }

    @Override
    public void onReleaseGroupMember() {
        finish();
    }
}

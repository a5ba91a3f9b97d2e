package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * A group conversation's detail screen: the GroupConvDetailFragment of the conversation the
 * extras name.
 */
public class GroupConvDetailActivity extends ChatUiBaseActivity {
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        return new Intent(context, GroupConvDetailActivity.class)
                .putExtra(GroupConvDetailFragment.EXTRA_CONV_ID, convBean.convId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_container, GroupConvDetailFragment.newInstance(getIntent().getExtras()))
                    .commitAllowingStateLoss();
        }
    }
}

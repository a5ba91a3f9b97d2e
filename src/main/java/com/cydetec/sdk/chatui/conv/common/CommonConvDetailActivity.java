package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;

/** The settings of a one-to-one conversation (CommonConvDetailFragment) under a title bar with back. */
public class CommonConvDetailActivity extends ChatUiBaseActivity {

    public static Intent getStartIntent(Context context, ConvBean convBean) {
        return new Intent(context, CommonConvDetailActivity.class)
                .putExtra(CommonConvDetailFragment.EXTRA_CONV_ID, convBean.convId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ChatUiSdk.checkIsLoginWithToast(this)) return;
        setContentView(R.layout.chatui_activity_account_conv_detail);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_conv_detail_title);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_account_conv_detail_container,
                            CommonConvDetailFragment.newInstance(getIntent().getExtras()))
                    .commitAllowingStateLoss();
        }
    }
}

/*
 * Hosts AccountConvDetailFragment under a title bar with a back button. Callers build the launch
 * intent with a getStartIntent method, which may store a ucid extra. onCreate passes the whole
 * extras bundle to the fragment and installs a callback through which the fragment hands back the
 * loaded AccountDetailInfo for the title.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Desc: 品牌公众号详情 Activity
 */
public class AccountConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Extra key for the account ucid. Both start intents write it, and it reaches the fragment
     * inside the forwarded extras.
     */
    private static final String EXTRA_UCID = "com.cydetec.sdk.chatui.conv.account.ucid";

    private TextView mTitleTextView;
    private AccountConvDetailFragment mFragment;

    public static Intent getStartIntent(Context context, String ucid) {
        Intent intent = new Intent(context, AccountConvDetailActivity.class);
        intent.putExtra(EXTRA_UCID, ucid);
        return intent;
    }

    /**
     * The peer is resolved from the current user's id. If ChatUiSdk.getMyInfo() is null or no peer
     * is found, the intent comes back without EXTRA_UCID.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        Intent intent = new Intent(context, AccountConvDetailActivity.class);
        if (ChatUiSdk.getMyInfo() == null) {
            return intent;
        }
        ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(
                ChatUiSdk.getMyInfo().userId, convBean);
        if (shortUserInfo != null) {
            intent.putExtra(EXTRA_UCID, shortUserInfo.ucid);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_account_conv_detail);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);
        // The whole extras bundle is forwarded, not just the ucid. getExtras() is null when the
        // intent carried no extras.
        mFragment = AccountConvDetailFragment.newInstance(getIntent().getExtras());
        // commitAllowingStateLoss does not throw if state was already saved. The commit runs
        // asynchronously, so the callback set below is in place before the fragment is created.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.chatui_fragment_account_conv_detail_container, mFragment)
                .commitAllowingStateLoss();
        // 获取到账号详情后用账号名称作为标题
        mFragment.setGetAccountDetailCallback(new AccountConvDetailFragment.GetAccountDetailCallback() {
            @Override
            public void onAccountDetailGot(AccountDetailInfo detailInfo) {
                mTitleTextView.setText(detailInfo.name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When AnalyticsEventsBridge.onViewClick returns 1, the method returns without handling
        // the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }
}

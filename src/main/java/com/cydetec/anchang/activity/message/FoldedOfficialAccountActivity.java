/*
 * Shows the conversations of one folded official-account group by hosting a
 * FoldedConversationListFragment. The static getIntent packs the group's key and display name from
 * a ConvListFoldedAccountBean into two extras. onCreate reads them back, puts the name in the
 * header and creates the fragment for that key. If either extra is missing it shows an error toast
 * and finishes before any layout is set.
 */
package com.cydetec.anchang.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListFragment;

public class FoldedOfficialAccountActivity extends BaseActivity {
    private static final String EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY = "com.cydetec.im.conv.folded_official_account_config_key";
    private static final String EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME = "com.cydetec.im.conv.folded_official_account_config_name";

    /**
     * A static overload taking a context and bean; calls to getIntent() with no arguments inside
     * the activity still reach the instance method that returns the launching intent.
     */
    public static Intent getIntent(Context context, @NonNull ConvListFoldedAccountBean convListFoldedAccountBean) {
        Intent intent = new Intent(context, FoldedOfficialAccountActivity.class);
        intent.putExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY, convListFoldedAccountBean.mFoldedAccountBean.key);
        intent.putExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME, convListFoldedAccountBean.mFoldedAccountBean.name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String officialAccountRoleKey = getIntent().getStringExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY);
        String name = getIntent().getStringExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME);
        // Both the key and the name are required; without them there is nothing to title the
        // screen or load, so the activity closes.
        if (TextUtils.isEmpty(officialAccountRoleKey) || TextUtils.isEmpty(name)) {
            ToastUtil.toast(this, R.string.app_wrong_argument);
            finish();
            return;
        }
        setContentView(R.layout.activity_folded_official_account);
        TextView tvHeaderText = (TextView) findView(R.id.tv_header_text);
        tvHeaderText.setText(name);
        ImageView ivHeaderBack = (ImageView) findView(R.id.iv_header_back);
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FoldedConversationListFragment foldedConversationListFragment = FoldedConversationListFragment.newInstance(officialAccountRoleKey);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, foldedConversationListFragment).commit();
    }
}

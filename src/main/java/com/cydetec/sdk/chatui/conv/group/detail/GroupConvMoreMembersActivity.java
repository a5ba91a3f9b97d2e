/*
 * Shows a screen listing a group conversation's members. The start intent carries the conversation
 * id and the member count. onCreate checks the id, hosts a GroupConvMoreMembersFragment built from
 * the same extras, and puts the count into the title. A missing bundle or a zero id shows a toast
 * and closes the screen before any fragment is added. The back action in the title bar only
 * finishes the activity.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;

public class GroupConvMoreMembersActivity extends ChatUiBaseActivity implements View.OnClickListener {

    public static final String EXTRA_CONV_SIZE = "com.cydetec.sdk.chatui.conv.group.conv_size";

    private long mConvId;
    private TextView mTitleTextView;

    private GroupConvMoreMembersFragment mFragment;

    /**
     * The count is read from convBean.members when the intent is built, so the title shows the
     * size at that moment and is never refreshed from what the fragment later fetches. Both
     * convBean and its members list must be non-null.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        Intent intent = new Intent(context, GroupConvMoreMembersActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        intent.putExtra(EXTRA_CONV_SIZE, convBean.members.size());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on entry and lets the window resize when the fragment's
        // search field brings it up; this runs before super.onCreate and setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_croup_conv_more_members);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);

        Bundle bundle = getIntent().getExtras();
        // An absent extra reads as 0, the same value used for a missing bundle, so both cases fall
        // into the check below.
        mConvId = bundle != null ? bundle.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        int convSize = bundle != null ? bundle.getInt(EXTRA_CONV_SIZE) : 0;
        if (bundle == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The whole extras bundle becomes the fragment's arguments; the fragment reads the id from
        // it again and fetches the member list itself.
        mFragment = GroupConvMoreMembersFragment.newInstance(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.chatui_fragment_group_conv_more_members_container, mFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the transaction can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        setupTitleBar(convSize);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }

    private void setupTitleBar(int convSize) {
        mTitleTextView.setText(getString(R.string.chatui_chat_group_more_members_title_text,
                convSize));
    }

}

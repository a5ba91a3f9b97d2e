package com.cydetec.sdk.chatui.conv.group.create;

import android.os.Bundle;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

/**
 * The screen that creates a group conversation or adds members to one; its extras are the
 * fragment's arguments (CreateGroupConvFragment.makeCreateGroupArgument / makeAddMemberArgument).
 */
public class CreateGroupConvActivity extends ChatUiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_fragment_container);
        if (savedInstanceState == null) {
            CreateGroupConvFragment fragment = new CreateGroupConvFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_container, fragment).commitNow();
        }
    }
}

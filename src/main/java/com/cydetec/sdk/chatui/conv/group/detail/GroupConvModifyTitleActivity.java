/*
 * Lets the user edit a group's name, sends it to the IM SDK and closes once the server accepts it.
 * The conversation comes in the Intent under EXTRA_CONV, and the screen closes at once when it is
 * absent. A failed request leaves the screen open with the text intact so the user can retry.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

/**
 * Renames a group conversation. The IM SDK stores the new name and posts
 * GroupConvChangeTitleEvent, which the detail and chat screens follow.
 */
public class GroupConvModifyTitleActivity extends ChatUiBaseActivity {
    /**
     * Package-visible so the name card and owner transfer screens pass their conversation under
     * the same key.
     */
    static final String EXTRA_CONV = "group_conv";

    public static void startActivity(Fragment fragment, ConvBean convBean) {
        fragment.startActivity(new Intent(fragment.getContext(), GroupConvModifyTitleActivity.class)
                .putExtra(EXTRA_CONV, convBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_modify_title);
        final ConvBean conv = getIntent().getParcelableExtra(EXTRA_CONV);
        // With no conversation there is nothing to rename, so the screen closes before any view is
        // touched.
        if (conv == null) {
            finish();
            return;
        }
        final EditText input = findView(R.id.chatui_group_title_input);
        input.setText(conv.name);
        final TextView save = findView(R.id.chatui_group_title_save);
        save.setOnClickListener(v -> {
            // Surrounding spaces are dropped, so an input of only spaces counts as empty and
            // nothing is sent.
            String title = input.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // The button stays disabled while the request runs, so repeated taps send a single
            // request; only an error turns it back on.
            save.setEnabled(false);
            IM.getInstance().setConvTitle(conv.convId, title, new CallBackListener<BaseResponseInfo>() {
                @Override
                public void onResponse(BaseResponseInfo response) {
                    // Nothing is handed back to the calling fragment; the screen just closes.
                    finish();
                }

                @Override
                public void onError(IMException e) {
                    save.setEnabled(true);
                    ToastUtil.toast(GroupConvModifyTitleActivity.this, R.string.chatui_group_operation_failed);
                }
            });
        });
    }
}

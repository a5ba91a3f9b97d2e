package com.cydetec.sdk.chatui.conv.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.util.IMSchemaUtil;

/**
 * Joins the group whose share QR code was scanned (IMSchemaUtil.isGroupConvQrcodeUrl): the join
 * button sends the code's key, and the group's conversation opens.
 */
public class GroupJoinByQrCodeActivity extends ChatUiBaseActivity {
    private static final String EXTRA_URL = "group_qrcode_url";

    public static Intent getStartIntent(Context context, String qrcodeUrl) {
        return new Intent(context, GroupJoinByQrCodeActivity.class).putExtra(EXTRA_URL, qrcodeUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_join);
        String url = getIntent().getStringExtra(EXTRA_URL);
        final String key = url == null ? null : Uri.parse(url).getQueryParameter(IMSchemaUtil.PARAM_QRCODE_KEY);
        if (TextUtils.isEmpty(key)) {
            finish();
            return;
        }
        final TextView join = findView(R.id.chatui_group_join_btn);
        join.setOnClickListener(v -> {
            join.setEnabled(false);
            IM.getInstance().joinGroupConvByQrcode(key, new CallBackListener<BaseResponse<ConvInfoResult>>() {
                @Override
                public void onResponse(BaseResponse<ConvInfoResult> response) {
                    if (response == null || response.data == null || response.data.conv_info == null) {
                        onError(new IMException(-1, "no conversation"));
                        return;
                    }
                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(GroupJoinByQrCodeActivity.this,
                            new ChatFragmentExtrasBuilder().convId(response.data.conv_info.conv_id).get());
                    finish();
                }

                @Override
                public void onError(IMException e) {
                    join.setEnabled(true);
                    ToastUtil.toast(GroupJoinByQrCodeActivity.this, R.string.chatui_group_operation_failed);
                }
            });
        });
    }
}

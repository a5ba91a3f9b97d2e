/*
 * Shows the card of one conversation's peer. onCreate checks the login, reads the conversation id
 * from the start intent and asks the IM layer for the conversation detail. The callback picks the
 * peer out of that detail, and showCard fills in the avatar, the name, the org line and a tappable
 * phone number. The only state is the subscription from that request; onDestroy unsubscribes it,
 * and both callbacks also check isFinishing before touching views or toasting.
 */
package com.cydetec.sdk.chatui.usercard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import rx.Subscription;

/** The card of a conversation's peer: avatar, name, organisation and position, and the phone to call. */
public class UserCardDetailActivity extends ChatUiBaseActivity {
    static final String EXTRA_CONV_ID = "conv_id";

    private Subscription mSubscription;

    /**
     * Callers must pass a positive conversation id, because onCreate finishes at once for 0 or
     * below.
     */
    public static Intent getStartIntent(Context context, long convId) {
        return new Intent(context, UserCardDetailActivity.class).putExtra(EXTRA_CONV_ID, convId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login, onCreate returns before any layout is set or request made, so nothing
        // else in this method runs.
        if (!ChatUiSdk.checkIsLoginWithToast(this)) return;
        setContentView(R.layout.chatui_activity_user_card_detail);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The -1 default makes a missing extra fail the positive check below, which closes the
        // screen.
        long convId = getIntent().getLongExtra(EXTRA_CONV_ID, -1);
        if (convId <= 0) {
            finish();
            return;
        }
        // The returned Subscription is kept only so onDestroy can unsubscribe it.
        mSubscription = IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean response) {
                // A null peer from getPeerInfo leaves the card layout unfilled, with no message to
                // the user.
                ShortUserInfo peer = ConvUiHelper.getPeerInfo(response);
                if (peer != null && !isFinishing()) showCard(peer);
            }

            @Override
            public void onError(IMException e) {
                if (!isFinishing()) ToastUtil.toast(UserCardDetailActivity.this, R.string.chatui_network_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) mSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The org line shows org alone when position is empty and position alone when org is empty;
     * otherwise both are joined by a space, e.g. org "A" and position "B" give "A B".
     */
    private void showCard(final ShortUserInfo user) {
        ConvUiHelper.loadAvatar(this, user.avatar, (ImageView) findView(R.id.chatui_user_card_avatar),
                R.dimen.chatui_chat_avatar_size, R.dimen.chatui_chat_avatar_size, false);
        ((TextView) findView(R.id.chatui_user_card_name)).setText(ConvUiHelper.getPeerDisplayName(user));
        ((TextView) findView(R.id.chatui_user_card_org)).setText(TextUtils.isEmpty(user.position) ? user.org
                : (TextUtils.isEmpty(user.org) ? user.position : user.org + " " + user.position));
        TextView phoneView = findView(R.id.chatui_user_card_phone);
        phoneView.setText(user.mobile);
        // A tap passes the same mobile string shown in the view to SchemeUtil.doPhoneCall, with no
        // check of its own on that string.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeUtil.doPhoneCall(UserCardDetailActivity.this, user.mobile);
            }
        });
    }
}

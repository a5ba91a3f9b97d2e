/*
 * onViewCreated reads the account id from the arguments and, once logged in, fetches the account's
 * detail. showDetail then fills the views and only afterwards attaches the switch listeners, and
 * onCheckedChanged sends each toggle to IM. Every request joins one CompositeSubscription, which
 * onDestroyView clears so that late answers stop arriving. An optional GetAccountDetailCallback is
 * told once the detail is shown.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import rx.subscriptions.CompositeSubscription;

/**
 * An official account's details (avatar, name, organisation, description) with its switches: stick to the top of
 * the conversation list, and receive its messages where the account allows turning them off. A switch the server
 * refuses goes back.
 */
public class AccountConvDetailFragment extends ChatUiBaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * This is the argument key that onViewCreated reads the account id from, so the bundle passed
     * to newInstance has to carry it.
     */
    static final String EXTRA_UCID = "com.cydetec.sdk.chatui.conv.account.ucid";

    /**
     * The host is called only after a successful fetch, and after the views are filled.
     */
    public interface GetAccountDetailCallback {
        void onAccountDetailGot(AccountDetailInfo detailInfo);
    }

    /**
     * Holds every in-flight request; clear() unsubscribes them but leaves the container usable if
     * the view is created again.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * May be null, in which case the detail is simply not reported.
     */
    private GetAccountDetailCallback mCallback;
    private String mAccountId;
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mOrgView;
    private TextView mDescView;
    private CompoundButton mStickTopSwitch;
    private CompoundButton mAllowMsgSwitch;

    public static AccountConvDetailFragment newInstance(Bundle extras) {
        AccountConvDetailFragment fragment = new AccountConvDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public void setGetAccountDetailCallback(GetAccountDetailCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_account_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAvatarView = findView(view, R.id.chatui_account_detail_avatar);
        mNameView = findView(view, R.id.chatui_account_detail_name);
        mOrgView = findView(view, R.id.chatui_account_detail_org);
        mDescView = findView(view, R.id.chatui_account_detail_desc);
        mStickTopSwitch = findView(view, R.id.chatui_account_detail_stick_top);
        mAllowMsgSwitch = findView(view, R.id.chatui_account_detail_allow_msg);
        mAccountId = getArguments() == null ? null : getArguments().getString(EXTRA_UCID);
        // Without an id or a login nothing is fetched, and the switches never get listeners, so
        // toggling them sends nothing.
        if (TextUtils.isEmpty(mAccountId) || !ChatUiSdk.isLogin()) return;
        mSubscriptions.add(IM.getInstance().fetchAccountDetail(mAccountId, new CallBackListener<BaseResponse<AccountDetailInfo>>() {
            @Override
            public void onResponse(BaseResponse<AccountDetailInfo> response) {
                // Only errno 0 with data counts as success; any other answer is ignored without a
                // message, and isAdded() keeps a late answer from touching a detached fragment.
                if (response != null && response.errno == 0 && response.data != null && isAdded()) {
                    showDetail(response.data);
                }
            }

            @Override
            public void onError(IMException e) {
                if (isAdded()) ToastUtil.toast(getContext(), R.string.chatui_network_error);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Clearing before super stops pending callbacks from reaching views that are being torn
        // down.
        mSubscriptions.clear();
        super.onDestroyView();
    }

    private void showDetail(AccountDetailInfo info) {
        ConvUiHelper.loadAvatar(getContext(), info.avatar, mAvatarView, R.dimen.chatui_chat_avatar_size,
                R.dimen.chatui_chat_avatar_size, false);
        mNameView.setText(info.name);
        mOrgView.setText(info.org_name);
        mDescView.setText(info.description);
        // The state is set before the listener is attached, so showing the server's value does not
        // send a request back.
        mStickTopSwitch.setChecked(info.is_stickytop);
        mStickTopSwitch.setOnCheckedChangeListener(this);
        // A hidden switch still gets its state and listener.
        mAllowMsgSwitch.setVisibility(info.show_allow_msg ? View.VISIBLE : View.GONE);
        mAllowMsgSwitch.setChecked(info.is_allow_msg);
        mAllowMsgSwitch.setOnCheckedChangeListener(this);
        if (mCallback != null) mCallback.onAccountDetailGot(info);
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Both switches share this handler; a null answer or a non-zero errno is handled as an
        // error through onError(null).
        CallBackListener<BaseResponseInfo> result = new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                if (response == null || response.errno != 0) onError(null);
            }

            @Override
            public void onError(IMException e) {
                if (!isAdded()) return;
                // The listener is detached while reverting, or the revert would send a new
                // request. For example, turning stick-to-top on and getting errno 1 sets the
                // switch back to off without sending 0.
                button.setOnCheckedChangeListener(null);
                button.setChecked(!isChecked);
                button.setOnCheckedChangeListener(AccountConvDetailFragment.this);
                ToastUtil.toast(getContext(), R.string.chatui_network_error);
            }
        };
        // Any other button is taken to be the allow-messages switch, since only these two get this
        // listener.
        if (button == mStickTopSwitch) {
            // Checked is sent as 1 and unchecked as 0.
            mSubscriptions.add(IM.getInstance().setAccountStickytop(mAccountId, isChecked ? 1 : 0, result));
        } else {
            final CallBackListener<BaseResponseInfo> allowResult = result;
            // This call takes a listener of BaseResponse, so this wrapper forwards both of its
            // outcomes to the shared handler.
            mSubscriptions.add(IM.getInstance().setAccountAllowMsg(mAccountId, isChecked ? 1 : 0, new CallBackListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    allowResult.onResponse(response);
                }

                @Override
                public void onError(IMException e) {
                    allowResult.onError(e);
                }
            }));
        }
    }
}

/*
 * Shows the settings screen for a one-to-one conversation: the peer's avatar and name, plus
 * switches for sticking the conversation to the top, muting it and blocking the peer.
 * onViewCreated builds the views, shows a modal spinner and loads the conversation by the id in
 * the arguments. On success refreshUiWithData fills the screen, attaches click listeners and calls
 * refreshConcConfig to pull the server's switch states; onResume repeats that pull once the
 * conversation is loaded. Each switch click sends a request and flips the switch back if the
 * request fails. Requests go into one composite subscription that is dropped in onDestroyView.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.ReportAndBlockApi;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 1v1会话详情
 *
 */
public class CommonConvDetailFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback, View.OnClickListener {
    /**
     * Argument key for the conversation id; newInstance(ConvBean) writes it and processArguments
     * reads it.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.common.convId";

    /**
     * Stays null until fetchConvDetail answers, so each method that needs it checks for null
     * first.
     */
    private ConvBean mConvBean;
    private long mConvId;
    private MyInfoBean mMyInfoBean;
    /**
     * Comes from the latest config response; blocking after the user confirms opens this address
     * instead of sending a request.
     */
    private String mSetBlockedUrl;

    /**
     * Collects the requests started here so onDestroyView can cancel them all at once, and their
     * callbacks no longer touch the released views.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * The last stick-top and mute requests are also kept on their own so that a new click can
     * cancel the request still running for the same switch.
     */
    private Subscription mStickTopSubscription;
    private Subscription mDoNotDisturbSubscription;

    private ImageView mMyAvatarIv;
    private TextView mMyNameTv;
    private View mCommonMember;
    private View mCreateGroupConv;
    private ModalLoadingView mProgressBar;
    private CheckBox mStickTopCheckBox;
    private CheckBox mDoNotDisturbCheckBox;
    private CheckBox mSetBlockedCheckBox;
    private ShortUserInfo mCommonMemberInfo;

    public static CommonConvDetailFragment newInstance(Bundle bundle) {
        CommonConvDetailFragment fragment = new CommonConvDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps only the conversation id; the full conversation is fetched again when the view is
     * created.
     */
    public static CommonConvDetailFragment newInstance(ConvBean convBean) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_CONV_ID, convBean.convId);
        return newInstance(bundle);
    }

    @Override
    public Context getPluginContext() {
        // The host activity serves as the plugin context.
        return getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_common_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView has to run before processArguments, because the fetch callbacks use the views;
        // mMyInfoBean is set first because processArguments checks it.
        initView(view);
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the conversation is not loaded yet, so this returns at once; later
        // resumes pull the switch states from the server again.
        refreshConcConfig();
    }

    @Override
    public void onDestroyView() {
        // The spinner is a separate modal view, so it is dismissed here in case no config callback
        // has closed it.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        // Cancels pending callbacks so none of them updates views after they are gone.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void initView(View view) {
        mProgressBar = new ModalLoadingView(getActivity());
        // Shown at once; only the config callbacks close it, and onDestroyView does so if the
        // screen goes away first.
        mProgressBar.show();

        mCommonMember = findView(view, R.id.chatui_common_member);
        mCreateGroupConv = findView(view, R.id.chatui_common_add);

        mDoNotDisturbCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_do_not_disturb);
        mStickTopCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_stick_top);
        mSetBlockedCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_set_blocked);
        mMyAvatarIv = (ImageView) findView(view, R.id.chatui_common_avatar_iv);
        mMyNameTv = (TextView) findView(view, R.id.chatui_common_user_name_tv);

        // Opens a message search limited to this conversation, with an empty starting query.
        findView(view, R.id.chatui_conv_detail_search_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSearchActivity.startSeatchMsgRecordForConvActivity(getActivity(), mConvBean.convId,
                        mConvBean.name, "");
            }
        });
    }

    private void processArguments() {
        Bundle argBundle = getArguments();
        // A missing argument bundle is treated like id 0, which the next check rejects.
        mConvId = argBundle != null ? argBundle.getLong(EXTRA_CONV_ID) : 0;
        // Needs a nonzero id and the current user's info; otherwise the screen shows a toast and
        // closes.
        if (mConvId != 0 && mMyInfoBean != null) {
            mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean convBean) {
                    // A null result is handled like an error: toast, then close the activity.
                    if (convBean != null) {
                        mConvBean = convBean;
                        refreshUiWithData();
                    } else {
                        String wrongArgumentMsg = getString(R.string.chatui_chat_wrong_argument);
                        ToastUtil.toast(getContext(), wrongArgumentMsg);
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(IMException e) {
                    // A failed load also closes the screen, since nothing on it can work without
                    // the conversation.
                    String wrongArgumentMsg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getContext(), wrongArgumentMsg);
                    Logg.w(TAG, wrongArgumentMsg, e);
                    getActivity().finish();
                }
            }));
        } else {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
        }
    }

    private void refreshUiWithData() {
        // Guards against calls before the conversation and user info are both present.
        if (mConvBean == null || mMyInfoBean == null) {
            return;
        }

        // The peer is found by excluding the current user's id from the conversation.
        mCommonMemberInfo = ConvUiHelper.getPeerInfo(mMyInfoBean.userId, mConvBean);
        if (mCommonMemberInfo != null) {
            ConvUiHelper.loadAvatar(getContext(), mCommonMemberInfo.avatar, mMyAvatarIv, R.dimen.chatui_contacts_list_avatar_size,
                    R.dimen.chatui_contacts_list_avatar_size, false);
            ContactsUiHelper.setupUserName(mCommonMemberInfo, mMyNameTv);
        }

        // Status 1 means on. toggle() runs only when the states differ and does not fire the click
        // listeners, so syncing the switch sends no request.
        boolean isStickyTop = mConvBean.stickyTopStatus == 1;
        if (isStickyTop != mStickTopCheckBox.isChecked()) {
            mStickTopCheckBox.toggle();
        }

        boolean isDoNotDisturb = mConvBean.disturbStatus == 1;
        if (isDoNotDisturb != mDoNotDisturbCheckBox.isChecked()) {
            mDoNotDisturbCheckBox.toggle();
        }

        // Listeners are attached only after the data loads, so taps before that do nothing.
        mCommonMember.setOnClickListener(this);
        mCreateGroupConv.setOnClickListener(this);
        mDoNotDisturbCheckBox.setOnClickListener(this);
        mStickTopCheckBox.setOnClickListener(this);
        mSetBlockedCheckBox.setOnClickListener(this);
        // Local states from ConvBean are shown first, then replaced by the server's config once it
        // arrives.
        refreshConcConfig();
    }

    private void refreshConcConfig() {
        if (mConvBean == null || mMyInfoBean == null) {
            return;
        }
        mCompositeSubscription.add(IM.getInstance().fetchConvConfigInfo(mConvBean.convId, new CallBackListener<BaseResponse<ConvConfigInfo>>() {
            @Override
            public void onResponse(BaseResponse<ConvConfigInfo> response) {
                // The spinner is closed in both the success and the error path.
                mProgressBar.dismiss();
                if (response != null && response.data != null) {
                    // Each switch is toggled only when it differs from the server flag, which
                    // leaves it in the server's state without starting a request.
                    if (response.data.is_stickytop != mStickTopCheckBox.isChecked()) {
                        mStickTopCheckBox.toggle();
                    }
                    if (response.data.is_nodisturb != mDoNotDisturbCheckBox.isChecked()) {
                        mDoNotDisturbCheckBox.toggle();
                    }
                    if (response.data.is_blocked != mSetBlockedCheckBox.isChecked()) {
                        mSetBlockedCheckBox.toggle();
                    }
                    mSetBlockedUrl = response.data.set_block_url;
                } else {
                    // An empty response or missing data keeps the current switch states and only
                    // shows a toast.
                    ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                }
            }

            @Override
            public void onError(IMException e) {
                mProgressBar.dismiss();
                // The log uses mConvBean, which refreshConcConfig has already checked is not null.
                Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s", mConvBean.convId, e.getMessage());
                ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
            }
        }));
    }

    //=================================================== 会话操作 =============================================================//

    /**
     * 设置置顶会话开关
     */
    private void toggleStickTopSetting(final View checkBoxView) {
        // When the click listener runs, the CheckBox has already changed state, so isChecked() is
        // the requested state: an unchecked switch that is tapped becomes checked and sends opType
        // 1, and a checked one sends 2.
        if (mConvBean == null) return;
        final int opType;
        final CheckBox checkBox = (CheckBox) checkBoxView;
        if (checkBox.isChecked()) { //勾选
            opType = 1;
        } else {
            opType = 2;
        }

        Logg.i(TAG, "setStickyTop, opType: %d", opType);
        // The switch stays disabled until the request ends, so the user cannot stack clicks while
        // it is pending.
        checkBoxView.setEnabled(false);
        // Cancels any earlier stick-top request that is still running, so its callback cannot undo
        // the new state.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo resultBean) {
                // Success needs a non-null result with errno 0; any other result flips the switch
                // back to its previous state.
                if (resultBean != null && resultBean.errno == 0) {
                    Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(resultBean));
                } else {
                    checkBox.toggle();
                    Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(resultBean));
                }
                checkBoxView.setEnabled(true);
            }

            @Override
            public void onError(IMException e) {
                // A network or IM error also flips the switch back, turns it on again and shows a
                // failure toast.
                checkBox.toggle();
                checkBoxView.setEnabled(true);
                ToastUtil.toast(checkBoxView.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s",
                        mConvBean.convId, opType, e.getMessage());
            }
        });
        // The request is also added to the composite so onDestroyView cancels it.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * 设置消息免打扰开关
     */
    private void toggleDoNotDisturbSetting(final View checkBoxView) {
        // Uses the same pattern as the stick-top switch: the state after the click picks opType 1
        // or 2, the switch is disabled while the request runs, and a failure flips it back.
        if (mConvBean == null) return;
        final int opType;
        final CheckBox checkBox = (CheckBox) checkBoxView;
        if (checkBox.isChecked()) {
            opType = 1;
        } else {
            opType = 2;
        }
        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);
        checkBoxView.setEnabled(false);
        // Cancels a mute request that is still running before starting a new one.
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo resultBean) {
                // errno 0 keeps the new state; anything else, null included, reverts it.
                if (resultBean != null && resultBean.errno == 0) {
                    Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(resultBean));
                } else {
                    checkBox.toggle();
                    Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(resultBean));
                }
                checkBoxView.setEnabled(true);
            }

            @Override
            public void onError(IMException exception) {
                // On error the switch is reverted and turned back on, and a mute-specific failure
                // toast is shown.
                checkBox.toggle();
                checkBoxView.setEnabled(true);
                ToastUtil.toast(checkBoxView.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s",
                        mConvBean.convId, opType, exception.getMessage());
            }
        });
        mCompositeSubscription.add(mDoNotDisturbSubscription);

    }

    /**
     * 设置屏蔽会话开关
     */
    private void toggleSetBlockedSetting(final View checkBoxView) {
        if (mConvBean == null) return;
        // Finds the peer from the conversation alone; with no peer, the method returns without
        // showing a dialog.
        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(mConvBean);
        if (peerInfo == null) return;
        final ShortUserInfo shortUserInfo = peerInfo;
        final CheckBox checkBox = (CheckBox) checkBoxView;
        final int opType;
        if (checkBox.isChecked()) { //勾选
            opType = 1;
        } else {
            opType = 2;
        }
        // The analytics event fires as soon as the switch is tapped, before the user confirms.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onSetBlockSwitchClickEvent(shortUserInfo.ucid, opType);
        MyAlertDialog alertDialog = new MyAlertDialog(getActivity());
        // The message and the positive button text depend on the direction: blocking offers to
        // upload evidence, unblocking offers a plain confirm.
        if (opType == 1) {
            alertDialog.setMessage(R.string.chatui_chat_shield_shield);
        } else {
            alertDialog.setMessage(R.string.chatui_chat_shield_release_shield);
        }
        int positiveResId = R.string.chatui_group_detail_ok_btn;
        if (opType == 1) {
            positiveResId = R.string.chatui_chat_shield_upload_evidence;
        }
        alertDialog.setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming a block sends no block request here; it logs an analytics event and
                // opens mSetBlockedUrl. The switch stays checked until refreshConcConfig syncs it
                // with the server's is_blocked flag.
                if (opType == 1) {
                    //数据统计上报
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onSetBlockUploadEvidenceClickEvent(shortUserInfo.ucid, mConvId);

                    SchemeUtil.handUrlSchemeClick(getActivity(), mConvId, mSetBlockedUrl);

                } else {
                    // Confirming an unblock sends the request at once, with opType 2.
                    setBlockedRequest(shortUserInfo, checkBox, opType);
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, null);
        // Cancelling the dialog flips the switch back to its state before the tap.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checkBox.toggle();
            }
        });
        alertDialog.show();
    }

    /**
     * 屏蔽用户请求
     */
    private void setBlockedRequest(ShortUserInfo shortUserInfo, CheckBox switchView, int opType) {
        // Disabled until the block request finishes.
        switchView.setEnabled(false);
        // The call runs on the IM scheduler, and the result is handled on the main thread because
        // the callbacks change the switch.
        IMNetManager.getInstance().createApi(ReportAndBlockApi.class)
                .blockUser(shortUserInfo.ucid, opType)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionItem>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionItem> resultBean) {
                        // errno 0 keeps the new state; any other result flips the switch back.
                        if (resultBean != null && resultBean.errno == 0) {
                            Logg.i(TAG, "setBlockedRequest.onResponse: userId: %s, opType: %d, result: %s",
                                    shortUserInfo.ucid, opType, JsonUtil.toJson(resultBean));
                        } else {
                            // 失败
                            switchView.toggle();
                            Logg.e(TAG, "setBlockedRequest.onResponse: userId: %s, opType: %d, result: %s",
                                    shortUserInfo.ucid, opType, JsonUtil.toJson(resultBean));
                        }
                        switchView.setEnabled(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error flips the switch back, turns it on again and logs the message,
                        // without a toast.
                        switchView.toggle();
                        switchView.setEnabled(true);
                        Logg.e(TAG, "setBlockedRequest.onError, userId: %s, opType: %d, error: %s",
                                shortUserInfo.ucid, opType, throwable.getMessage());
                    }
                });
    }

    //=================================================== 会话操作 =============================================================//

    /**
     * 1v1会话界面点击事件
     */
    @Override
    public void onClick(View v) {
        // Sends each click to its handler by view id; all five views share this listener.
        final int viewId = v.getId();
        if (viewId == R.id.chatui_common_member) {//进入用户详情
            if (mCommonMemberInfo != null) {
                // Opens the peer's profile, using the id and type from the conversation data.
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(getActivity(), mCommonMemberInfo.ucid, mCommonMemberInfo.type);
            }
        } else if (viewId == R.id.chatui_chat_detail_btn_do_not_disturb) {//消息免打扰
            toggleDoNotDisturbSetting(v);
        } else if (viewId == R.id.chatui_chat_detail_btn_stick_top) {//置顶聊天
            toggleStickTopSetting(v);
        } else if (viewId == R.id.chatui_chat_detail_btn_set_blocked) {//设置屏蔽聊天
            toggleSetBlockedSetting(v);
        } else if (viewId == R.id.chatui_common_add) {//创建群组
            // The new-group screen starts with the peer preselected; if the peer is unknown, the
            // list is empty.
            ArrayList<ShortUserInfo> selectedList = new ArrayList<>(1);
            if (mCommonMemberInfo != null) {
                selectedList.add(mCommonMemberInfo);
            }
            Intent intent = new Intent(getContext(), CreateGroupConvActivity.class);
            intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(selectedList));
            startActivity(intent);
        }
    }
}

/*
 * A settings row in a group-conversation detail list: it shows the group's name, id, sticky-top
 * and do-not-disturb switches, plus action rows, and sends their clicks onward. Callers set the
 * conversation and role flags through the setters, and these take effect on the next
 * onBindViewHolder. Binding applies the bean's local flags and also starts a server fetch whose
 * response, when it comes, replaces them. Clicks arrive in onClick, which forwards them to the
 * Callback or calls a toggle method; that method sends the switch's new state to IM and flips the
 * switch back if the request fails. Every request is kept in one composite subscription, which is
 * cleared when the view is recycled.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;

import rx.Subscription;

/**
 * 群聊设置
 */
public class GroupConvDetailSettingsItem implements IGroupConvDetailListItem, View.OnClickListener {
    private static final String TAG = "GroupConvDetailSettings";
    /**
     * Created in the constructor and final, so it is never null afterwards; it collects the config
     * fetch and both toggle requests, and onViewRecycled clears it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription;
    /**
     * May be null; binding then blanks the texts and unchecks both switches, and both toggle
     * methods return without sending anything.
     */
    private ConvBean mConvBean;
    /**
     * For an admin, the exit button is hidden, the release row is shown when the group has more
     * than one member, and the transfer row is shown if mCapableOfModifyGroup is also true.
     */
    private boolean mIsGroupAdmin;
    private boolean mShowMoreMembers;
    private boolean mCapableOfModifyGroup;

    /**
     * Each setting keeps its own latest request, so a new click on the same switch unsubscribes
     * the previous request before starting another.
     */
    private Subscription mStickTopSubscription;
    private Subscription mDoNotDisturbSubscription;
    /**
     * May be null; every branch in onClick that forwards to it checks for null first, so the click
     * is then ignored.
     */
    private Callback mCallback;

    public GroupConvDetailSettingsItem() {
        mCompositeSubscription = new TrimOnAddCompositeSubscription();
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    /**
     * Static, so the adapter can build the holder without an item; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_group_detail_item_settings, parent, false);
        return new ViewHolder(view);
    }

    /**
     * These setters only store values; nothing on screen changes until the row is bound again.
     */
    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        mIsGroupAdmin = groupAdmin;
    }

    public void setShowMoreMembers(boolean showMoreMembers) {
        mShowMoreMembers = showMoreMembers;
    }

    public void setCapableOfModifyGroup(boolean capableOfModifyGroup) {
        mCapableOfModifyGroup = capableOfModifyGroup;
    }

    /**
     * Actions the host screen carries out; each one receives the view that was clicked.
     */
    public interface Callback {
        void searchHistory(View view);

        void checkGroupNameCard(View view);

        void checkMoreMembers(View view);

        void modifyGroupConvTitle(View view);

        void transferGroupConvOwner(View view);

        void releaseGroupMembers(View view);

        void deleteAndExitGroup(View view);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from onCreateViewHolder in this class.
        final ViewHolder h = (ViewHolder) holder;
        if (mConvBean != null) {
            h.mGroupNameTextView.setText(mConvBean.name);
            h.mGroupNameCardTextView.setText("" + mConvBean.convId);
            // The fetch is added to mCompositeSubscription so that recycling the view clears it
            // along with the toggle requests.
            mCompositeSubscription.add(IM.getInstance().fetchConvConfigInfo(mConvBean.convId, new
                    CallBackListener<BaseResponse<ConvConfigInfo>>() {
                        @Override
                        public void onResponse(BaseResponse<ConvConfigInfo> baseResponse) {
                            // A null response or null data only shows a toast; the switches keep
                            // the values taken from the bean.
                            if (baseResponse == null || baseResponse.data == null) {
                                ToastUtil.toast(h.mStickTopCheckBox.getContext(),
                                        R.string.chatui_chat_detail_get_info_failed);
                                return;
                            }
                            // toggle() changes the checked state without a click, so syncing to
                            // the server state does not fire onClick or send a toggle request.
                            if (baseResponse.data.is_stickytop != h.mStickTopCheckBox.isChecked()) {
                                h.mStickTopCheckBox.toggle();
                            }
                            if (baseResponse.data.is_nodisturb != h.mDoNotDisturbCheckBox.isChecked()) {
                                h.mDoNotDisturbCheckBox.toggle();
                            }
                        }

                        @Override
                        public void onError(IMException e) {
                            // On error the switches keep their local values; the user sees a toast
                            // and the conv id is logged.
                            Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s",
                                    mConvBean.convId, e.getMessage());
                            ToastUtil.toast(h.mStickTopCheckBox.getContext(),
                                    R.string.chatui_chat_detail_get_info_failed);
                        }
                    }));

            // Only a status of exactly 1 means on; for example, stickyTopStatus 2 with a checked
            // box gives false != true, so the box is toggled off.
            if ((mConvBean.stickyTopStatus == 1) != h.mStickTopCheckBox.isChecked()) {
                h.mStickTopCheckBox.toggle();
            }
            if ((mConvBean.disturbStatus == 1) != h.mDoNotDisturbCheckBox.isChecked()) {
                h.mDoNotDisturbCheckBox.toggle();
            }
        } else {
            // Resets everything so a reused holder shows none of the previous conversation's
            // state.
            h.mGroupNameTextView.setText("");
            h.mGroupNameCardTextView.setText("");
            h.mDoNotDisturbCheckBox.setChecked(false);
            h.mStickTopCheckBox.setChecked(false);
        }
        // Listeners are attached again on every bind because onViewRecycled removes them.
        h.mDoNotDisturbCheckBox.setOnClickListener(this);
        h.mStickTopCheckBox.setOnClickListener(this);
        //是否显示群名称的那个行
        if (mCapableOfModifyGroup) {// 群主或者管理员可以修改
            h.mChangeGroupNameLayout.setOnClickListener(this);
            h.mChangeGroupNameRightArrowImageView.setVisibility(View.VISIBLE);
        } else {
            // Without the permission, the listener is removed and the arrow hidden, so the name
            // row shows but does nothing.
            h.mChangeGroupNameLayout.setOnClickListener(null);
            h.mChangeGroupNameRightArrowImageView.setVisibility(View.GONE);
        }
        h.mExitGroupButton.setOnClickListener(this);
        h.mExitGroupButton.setVisibility(mIsGroupAdmin ? View.GONE : View.VISIBLE);

        h.mReleaseGroupMembers.setOnClickListener(this);
        // Shown only for an admin with a bound bean and at least two members; with members.size()
        // == 1 it is hidden.
        if (mIsGroupAdmin && mConvBean != null && mConvBean.members.size() > 1) {// 群管理，且群人数>1
            h.mReleaseGroupMembers.setVisibility(View.VISIBLE);
        } else {
            h.mReleaseGroupMembers.setVisibility(View.GONE);
        }

        // Computed once so the transfer row and its divider always share the same visibility.
        int visibility = mCapableOfModifyGroup && mIsGroupAdmin ? View.VISIBLE : View.GONE;
        h.mTransferOwnerLayout.setVisibility(visibility);
        h.mTransferOwnerDivider.setVisibility(visibility);
        // onClick checks these same two flags again before it forwards a transfer click.
        if (mCapableOfModifyGroup && mIsGroupAdmin) {
            h.mTransferOwnerLayout.setOnClickListener(this);
        }
        if (mShowMoreMembers) {
            h.mCheckMoreMembersLayout.setOnClickListener(this);
            h.mCheckMoreMembersLayout.setVisibility(View.VISIBLE);
        } else {
            h.mCheckMoreMembersLayout.setOnClickListener(null);
            h.mCheckMoreMembersLayout.setVisibility(View.GONE);
        }
        h.mCheckNameCardLayout.setOnClickListener(this);
        h.mSearchHistoryLayout.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        // Clears the listeners set during binding; clearing the composite then drops the config
        // fetch and any pending toggle requests for this row.
        h.mDoNotDisturbCheckBox.setOnClickListener(null);
        h.mStickTopCheckBox.setOnClickListener(null);
        h.mChangeGroupNameLayout.setOnClickListener(null);
        h.mTransferOwnerLayout.setOnClickListener(null);
        h.mCheckMoreMembersLayout.setOnClickListener(null);
        h.mCheckNameCardLayout.setOnClickListener(null);
        h.mSearchHistoryLayout.setOnClickListener(null);
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // If the analytics bridge returns 1, the click is treated as consumed and nothing else
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // Matches against the ids the ViewHolder looks up; the transfer branch also needs
        // mCapableOfModifyGroup and mIsGroupAdmin to be true.
        int id = view.getId();
        if (id == R.id.chatui_group_ll_change_group_name) {
            if (mCallback != null) {
                mCallback.modifyGroupConvTitle(view);
            }

        } else if (id == R.id.chatui_group_ll_transfer_owner && mCapableOfModifyGroup && mIsGroupAdmin) {
            if (mCallback != null) {
                mCallback.transferGroupConvOwner(view);
            }

        } else if (id == R.id.chatui_chat_detail_btn_do_not_disturb) {
            // A CheckBox flips its checked state before its click listener runs, so the toggle
            // methods read the state the user just chose.
            toggleDoNotDisturbSetting(view);

        } else if (id == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(view);

        } else if (id == R.id.chatui_chat_tv_delete_quit_group) {
            if (mCallback != null) {
                mCallback.deleteAndExitGroup(view);
            }

        } else if (id == R.id.chatui_group_ll_check_more_members) {
            if (mCallback != null) {
                mCallback.checkMoreMembers(view);
            }

        } else if (id == R.id.chatui_group_ll_change_group_name_card) {
            if (mCallback != null) {
                mCallback.checkGroupNameCard(view);
            }

        } else if (id == R.id.chatui_conv_detail_search_history) {
            if (mCallback != null) {
                mCallback.searchHistory(view);
            }

        } else if (id == R.id.chatui_release_group_members) {// 解散群聊
            // The statistics event is reported only when a callback is set, and it receives
            // mConvBean as is, which may be null.
            if (mCallback != null) {
                mCallback.releaseGroupMembers(view);
                // 触发解散群聊按钮点击时机
                ChatUiSdk.getChatStatisticalAnalysisDependency().onDismissGroupConvClickEvent(mConvBean);
            }
        }
    }

    /**
     * Sends the checkbox's new state as opType: if the user has just checked it, isChecked() is
     * true and opType is 1; unchecking gives 2.
     */
    private void toggleStickTopSetting(final View view) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        // 1: stick to top, 2: cancel
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setStickyTop, opType: %d", opType);

        // The box stays disabled until a response or an error arrives, which blocks repeat clicks
        // while the request is in flight.
        checkBox.setEnabled(false);
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvBean.convId, opType,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                        // A null response or a non-zero errno flips the box back to its state
                        // before the click; only onError shows a toast.
                        if (baseResponseInfo == null || baseResponseInfo.errno != 0) {
                            checkBox.toggle();
                            Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(baseResponseInfo));
                        } else {
                            Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(baseResponseInfo));

                        }
                        // The box is enabled again on both the success path and the failure path.
                        checkBox.setEnabled(true);
                    }

                    @Override
                    public void onError(IMException e) {
                        // An error flips the box back, enables it again, and tells the user with a
                        // toast.
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                        Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s",
                                mConvBean.convId, opType, e.getMessage());
                    }
                });
        // Also added to the composite, so recycling the view clears the request.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * Follows the same steps as toggleStickTopSetting but calls setDisturb and uses its own
     * subscription field and failure message.
     */
    private void toggleDoNotDisturbSetting(final View view) {
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        // 1: do not disturb, 2: cancel
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);

        checkBox.setEnabled(false);
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvBean.convId, opType,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                        // A null response or a non-zero errno flips the do-not-disturb box back,
                        // just as the sticky-top handler does.
                        if (baseResponseInfo == null || baseResponseInfo.errno != 0) {
                            checkBox.toggle();
                            Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(baseResponseInfo));
                        } else {
                            Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(baseResponseInfo));

                        }
                        checkBox.setEnabled(true);
                    }

                    @Override
                    public void onError(IMException e) {
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                        Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s",
                                mConvBean.convId, opType, e.getMessage());
                    }
                });
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }


    /**
     * Looks up all the row's child views once, when the holder is created, so binding only has to
     * set their content, visibility and listeners.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mGroupNameTextView;
        private final TextView mGroupNameCardTextView;
        private final CheckBox mDoNotDisturbCheckBox;
        private final CheckBox mStickTopCheckBox;
        private final LinearLayout mChangeGroupNameLayout;
        private final ImageView mChangeGroupNameRightArrowImageView;
        private final LinearLayout mTransferOwnerLayout;
        private final View mTransferOwnerDivider;
        private final TextView mExitGroupButton;
        private final TextView mReleaseGroupMembers;
        private final LinearLayout mCheckMoreMembersLayout;
        private final LinearLayout mCheckNameCardLayout;
        private final LinearLayout mSearchHistoryLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mGroupNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_chat_tv_group_name);
            mGroupNameCardTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_chat_tv_group_name_card);
            mDoNotDisturbCheckBox = (CheckBox) ViewHelper.findView(itemView,
                    R.id.chatui_chat_detail_btn_do_not_disturb);
            mStickTopCheckBox = (CheckBox) ViewHelper.findView(itemView, R.id.chatui_chat_detail_btn_stick_top);
            mChangeGroupNameLayout = (LinearLayout) ViewHelper.findView(itemView,
                    R.id.chatui_group_ll_change_group_name);
            // The arrow is looked up inside the change-name layout, not across the whole item.
            mChangeGroupNameRightArrowImageView = (ImageView) ViewHelper.findView(mChangeGroupNameLayout,
                    R.id.chatui_group_detail_change_group_name_right_arrow);
            mTransferOwnerLayout = (LinearLayout) ViewHelper.findView(itemView, R.id.chatui_group_ll_transfer_owner);
            // Kept as a plain View because the code only changes its visibility.
            mTransferOwnerDivider = ViewHelper.findView(itemView,
                    R.id.chatui_group_detail_settings_transfer_group_divider);
            mExitGroupButton = (TextView) ViewHelper.findView(itemView, R.id.chatui_chat_tv_delete_quit_group);
            mReleaseGroupMembers = (TextView) ViewHelper.findView(itemView, R.id.chatui_release_group_members);
            mCheckMoreMembersLayout = (LinearLayout) ViewHelper.findView(itemView,
                    R.id.chatui_group_ll_check_more_members);
            mCheckNameCardLayout = (LinearLayout) ViewHelper.findView(itemView,
                    R.id.chatui_group_ll_change_group_name_card);
            mSearchHistoryLayout = (LinearLayout) ViewHelper.findView(itemView,
                    R.id.chatui_conv_detail_search_history);
        }
    }
}

/*
 * Shows a paged list of achievement records for one tab, chosen by an integer type argument, and
 * for type 1 lets the user approve or reject an entry. onCreateView builds the presenter, picks
 * one of two adapters by type, and wires pull-to-refresh and load-more to presenter requests. The
 * presenter reports back through show, dismiss, the success callbacks and setPullLoadEnable. The
 * isFinish flag is cleared when a request starts and set again in dismiss, so a second refresh or
 * page request cannot start while one is pending. FirstEvent messages arrive through EventBus,
 * which the fragment is registered with between onCreate and onDestroy, and become confirm or
 * reject dialogs that call postPerformanceAudit.
 */
package com.cydetec.anchang.activity.achievement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseLazyFragment;
import com.cydetec.anchang.adapter.AchievementTab4Adapter;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业绩列表Fragment，type 为 4 时使用单独的列表适配器
 */
public class AchievementFragment extends BaseLazyFragment implements AchievementContract.View {
    @ViewInject(R.id.activity_achievement_list)
    XListView2 activity_achievement_list;
    /**
     * Page numbers are 1-based: onRefresh resets this to 1 and onLoadMore increments it before the
     * request, so the first load-more asks for page 2.
     */
    int page;
    /**
     * Sent as the page size string with every list request.
     */
    int pagesize = 10;
    AchievementPresenter mPresenter;
    /**
     * Holds rows for every type except 4. They accumulate across pages and are cleared only in
     * onRefresh. Event and audit positions index into this list.
     */
    List<Achievement.DataBean.ResultsBean> achievementList = new ArrayList<>();
    /**
     * Holds rows for type 4. The list is replaced on each success, and load-more stays off for
     * that type.
     */
    List<AchievementTab4.DataBean.ResultsBean> achievementTab4List = new ArrayList<>();
    AchievementAdapter mAdapter;
    AchievementTab4Adapter tab4Adapter;
    /**
     * Stays 0 when the fragment has no arguments; defaults to 1 when the arguments lack the key.
     */
    int type;
    private boolean isPrepared;// 标志位，标志已经初始化完成
    /**
     * Reject reason code "1" to "4" taken from the checked radio button, reset to "1" each time
     * the reject dialog opens.
     */
    String reason_type;

    /**
     * The type is kept in the arguments bundle so onCreateView can read it back after the fragment
     * is re-created.
     */
    public static AchievementFragment newInstance(int type) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events are received for
        // the fragment's whole life, not only while its view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Fragment的lazyLoad的方法，只有当Fragment初始化完成并且对用户可见的时候，数据才会被加载
     */
    @Override
    public void lazyLoad() {
        // isPrepared is set only at the end of onCreateView, so a visibility change before the
        // view exists does nothing; onCreateView calls lazyLoad again once ready.
        if (!isPrepared || !isVisible) {
            return;
        }

        if (mPresenter != null) {
            // Loading starts through the list's auto refresh rather than by calling the presenter
            // directly.
            activity_achievement_list.autoRefresh();
        }
    }

    @Override
    public void setPresenter(AchievementContract.Presenter presenter) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created.
        mPresenter = new AchievementPresenter(this);
        View view = inflater.inflate(R.layout.fragment_achievement, container, false);
        ViewUtils.inject(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", 1);
        }
        // uicode is later passed to DigUtil.dig3 when an approval is confirmed.
        if (type == 1) {
            uicode = "my/yjdetail";
        } else {
            uicode = "no_uicode";
        }
        // Type 4 gets its own adapter and never enables load-more, so only the first page is ever
        // requested for it.
        if (type == 4) {
            tab4Adapter = new AchievementTab4Adapter(mContext, achievementTab4List);
            activity_achievement_list.setAdapter(tab4Adapter);
            activity_achievement_list.setPullLoadEnable(false);
        } else {
            mAdapter = new AchievementAdapter(mContext, type, achievementList);
            activity_achievement_list.setAdapter(mAdapter);
            activity_achievement_list.setPullLoadEnable(true);
        }

        activity_achievement_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Ignores the gesture while a request is still pending; dismiss sets isFinish back
                // to true.
                if (isFinish) {
                    isFinish = false;
                    page = 1;
                    // Only the paged list is cleared here; the type 4 list is replaced in its own
                    // success callback.
                    achievementList.clear();
                    setPullLoadEnable(false);
                    if (type != 4) {
                        mPresenter.getAchievements(type + "", page + "", pagesize + "");
                        // Statistics are reloaded on every refresh so the activity's tab counts
                        // match the list.
                        mPresenter.getPerformanceStatistics();
                    } else {
                        mPresenter.getAchievementsTab4(type + "", page + "", pagesize + "");
                        mPresenter.getPerformanceStatistics();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (isFinish) {
                    isFinish = false;
                    // The page advances before the request, so pages are asked for in order 2, 3,
                    // and so on.
                    ++page;
                    if (type != 4) {
                        mPresenter.getAchievements(type + "", page + "", pagesize + "");
                    } else {
                        mPresenter.getAchievementsTab4(type + "", page + "", pagesize + "");
                    }
                }
            }
        });
        // 标志位，标志已经初始化完成。
        isPrepared = true;
        // Load-more stays off until the presenter turns it on through setPullLoadEnable after a
        // page arrives.
        setPullLoadEnable(false);
        lazyLoad();
        return view;
    }


    private boolean isFinish = true;

    @Override
    public void show() {
        // mContext is cast to Activity; the progress dialog is skipped when that activity is
        // finishing.
        if (!((Activity) mContext).isFinishing()) {
            setProgressbar();
        }
    }

    @Override
    public void dismiss() {
        // Ends the pending-request state and stops both list spinners, whichever gesture started
        // the request.
        isFinish = true;
        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
        activity_achievement_list.stopRefresh();
        activity_achievement_list.stopLoadMore();
    }

    @Override
    public void error(String error) {
        ToastUtils.ToastView(error, mContext);
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(mContext);
    }

    @Override
    public void getAchievementsSuccess(List<Achievement.DataBean.ResultsBean> data) {
        // Appends rows, so each page extends the list; onRefresh has already cleared it for page
        // 1.
        achievementList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAchievementsTab4Success(List<AchievementTab4.DataBean.ResultsBean> data) {
        achievementTab4List.clear();
        achievementTab4List.addAll(data);
        tab4Adapter.notifyDataSetChanged();
    }

    @Override
    public void setPullLoadEnable(boolean flag) {
        activity_achievement_list.setPullLoadEnable(flag);
    }

    /**
     * Passes four counts to the host activity in the order audit, reject, approve, account.
     * mContext must be an AchievementActivity, or the cast throws ClassCastException.
     */
    @Override
    public void getAchievementStatisticsSuccess(AchievementStatistics.DataBean data) {
        ((AchievementActivity) mContext).setTitles(new int[]{data.getAudit_count(), data.getReject_count(), data.getApprove_count(), data.getAccount_count()});
    }

    @Override
    public void updateposition(int position) {
        // Drops the audited row. The position must still match the list as it was when the dialog
        // opened.
        achievementList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        int position = event.getPosition();
        Log.e("p", "" + position);
        // Only type 1 reacts to events: the approve message opens the confirm dialog, the reject
        // message opens the reject dialog, and any other message is ignored.
        if (type == 1) {
            if (msg.equals("通过")) {
                showPopupConfirm(position);
            } else if (msg.equals("驳回")) {
                showPopupMultiCheck(position);
            }
        }

    }

    /**
     * 通过弹出框
     */
    private void showPopupConfirm(final int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_confirm_activity_achievement, null);
        TextView tvContent = (TextView) ViewHolder.get(view, R.id.tv_integral_wordNO_r);
        Button btnConfirm = (Button) ViewHolder.get(view, R.id.bt_confirm);
        Button btcCancel = (Button) ViewHolder.get(view, R.id.bt_cancel);
        tvContent.setText("是否确认通过业绩申报");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, so the choice is made with its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Records an analytics event with this tab's uicode before the audit request is
                // sent.
                DigUtil.dig3(uicode, "10026", "");
                // The bounds check guards against a refresh having shrunk the list since the
                // dialog opened.
                if (position < achievementList.size()) {
                    // Status "1" approves with empty reason fields. The position is passed on so
                    // updateposition can remove the row afterwards.
                    mPresenter.postPerformanceAudit(achievementList.get(position).getPerformance_id(), "1", "", "", position);
                }
            }
        });
        btcCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 驳回弹框
     */
    private void showPopupMultiCheck(final int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_reject_activity_achievement, null);
        TextView tv_reason = (TextView) ViewHolder.get(view, R.id.tv_reason);
        Button btn_confirm = (Button) ViewHolder.get(view,
                R.id.bt_confirm);
        Button btn_cancel = (Button) ViewHolder.get(view, R.id.bt_cancel);
        final EditText etOther = (EditText) ViewHolder.get(view,
                R.id.et_other);
        final TextView tvWordNo = (TextView) ViewHolder.get(view,
                R.id.tv_wordNO);
        final RadioGroup ll_reason_r = (RadioGroup) ViewHolder.get(view, R.id.ll_reason_r);
        RadioButton cb_other_r = (RadioButton) ViewHolder.get(view, R.id.cb_other_r);

        // The default reason matches the first radio button when the dialog opens.
        reason_type = "1";
        ll_reason_r.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cb_0_r) {
                    reason_type = "1";
                } else if (checkedId == R.id.cb_1_r) {
                    reason_type = "2";
                } else if (checkedId == R.id.cb_2_r) {
                    reason_type = "3";
                } else if (checkedId == R.id.cb_other_r) {
                    reason_type = "4";
                }
            }
        });

        // The helper is given the field, the tvWordNo counter and a limit of 50 for the free-text
        // reason.
        etOther.addTextChangedListener(StringUtils
                .TextWatcherShowAlertDialog(etOther, tvWordNo, 50,
                        mContext));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reason "4" requires typed text; without it an alert shows and the dialog stays
                // open.
                if (reason_type.equals("4") && TextUtils.isEmpty(etOther.getText().toString())) {
                    ToastUtils.showAlertDialog("请输入驳回原因", mContext);
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Status "2" rejects. The typed text is sent with every reason type, not only
                    // with "4".
                    mPresenter.postPerformanceAudit(achievementList.get(position).getPerformance_id(), "2", reason_type, etOther.getText().toString(), position);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}

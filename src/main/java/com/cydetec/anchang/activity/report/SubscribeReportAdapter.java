/*
 * Shows one list row per subscription report and lets the reviewer mark it auto-reported, valid or
 * invalid for one chosen subscriber. The adapter registers a single ViewHolder type, and each bind
 * reads the owning fragment's current tab (0 pending, 1 valid, 2 invalid) to decide which buttons
 * show and how the subscriber rows behave. Subscriber rows record the chosen name and ID card in
 * holder state, and the button handlers check that state before calling actionReport. That call
 * posts the decision through the fragment-scoped ReportViewModel and, on a non-null result, has
 * the fragment clear and reload its list.
 */
package com.cydetec.anchang.activity.report;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.listview.AbsListAdapter;
import com.cyrivia.support.listview.AbsViewHolder;

import java.util.List;

public class SubscribeReportAdapter extends AbsListAdapter<SubscribeReportBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be called before rows are bound, since bindView reads mFragment through the adapter and
     * dereferences it without a null check.
     */
    public void setFragment(SubscribeReportFragment fragment){
        this.mFragment = fragment;
    }
    public SubscribeReportFragment mFragment;
    public SubscribeReportAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder( List<Class<? extends AbsViewHolder<SubscribeReportBean>>> holders) {
        if (PatchProxy.proxy(new Object[]{holders}, this, changeQuickRedirect, false, 4478, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only one holder class is registered, so every row uses item_subscribe_report_view.
        holders.add(ViewHolder.class);
    }

    static class ViewHolder extends AbsViewHolder<SubscribeReportBean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView customerName;//客户信息
        TextView reportTime;//审核时间
        LinearLayout subscribeInfoLayout;   //认购人信息layout
        LinearLayout invalidReasonLayout;   //无效原因layout
        TextView reasonText;                //无效原因text
        TextView autoReportText;            //自动报备
        TextView validText;                 //有效
        TextView invalidText;               //无效
        private ImageView mChooseImage;

        /**
         * mBean, mSubscribeName and mSubscribeIdcard describe the row currently bound and the
         * subscriber chosen in it; initSubscribeInfoLayout resets the choice on every bind, so a
         * recycled holder never carries over a previous row's selection.
         */
        private SubscribeReportBean mBean;
        private String mSubscribeIdcard, mSubscribeName;
        private SubscribeReportFragment mFragment;

        @Override
        public int requestLayoutId() {
            return R.layout.item_subscribe_report_view;
        }


        @Override
        public void bindView(SubscribeReportBean bean, int position, Context context) {
            if (PatchProxy.proxy(new Object[]{bean, position, context}, this, changeQuickRedirect, false, 4479, new Class[]{SubscribeReportBean.class, Integer.TYPE, Context.class}, Void.TYPE).isSupported) {
                return;
            }
            mBean = bean;
            SubscribeReportAdapter outAdapter = (SubscribeReportAdapter) getAdapter();
            mFragment = outAdapter.mFragment;
            // The fragment's tab index drives the visibility below. For example, on tab 0 the
            // audit time is hidden and valid and invalid show, with auto-report shown only when
            // the application property can_auto_report is the string true; on tab 1 only invalid
            // shows; on tab 2 none of the three buttons show.
            int currentPositon = mFragment.mCurPositon;
            customerName.setText(bean.name + "  " + bean.sex + " " + bean.show_phone);
            //待审核列表不显示审核时间
            reportTime.setVisibility(currentPositon == 0 ? View.GONE : View.VISIBLE);
            StringUtils.setTitleTextColor(reportTime, "审核时间：", bean.audit_time);
            //无效原因不为空就显示
            invalidReasonLayout.setVisibility(!TextUtils.isEmpty(bean.invalid_reason) ? View.VISIBLE : View.GONE);
            StringUtils.setTitleTextColor(reasonText, "无效原因：", bean.invalid_reason);
            //自动报备，有效，无效
            autoReportText.setVisibility(currentPositon == 0 && TextUtils.equals("true", MyApplication.getInstance().getProperty("can_auto_report"))
                    ? View.VISIBLE : View.GONE);
            validText.setVisibility(currentPositon == 0 ? View.VISIBLE : View.GONE);
            invalidText.setVisibility(currentPositon == 0 || currentPositon == 1 ? View.VISIBLE : View.GONE);
            // Listeners are replaced on every bind and read this holder's fields, so they act on
            // whatever row and selection the holder holds at the moment of the click.
            autoReportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that the analytics bridge answers with 1 is dropped before any other
                    // work.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4484, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An empty ID card means no subscriber is chosen, so the toast asks for
                    // exactly one and no request is sent.
                    if (TextUtils.isEmpty(mSubscribeIdcard)) {
                        ToastUtil.toast(mFragment.mContext, "必须且仅可勾选一人");
                        return;
                    }
                    // Type 1 is the auto-report action and carries no reason.
                    actionReport("", 1);
                }
            });
            validText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4485, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showValidDialog();
                }
            });
            invalidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4486, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showInvalidDialog(context, mView, outAdapter.mFragment, bean.id);
                }
            });
            //初始化认购人数据
            initSubscribeInfoLayout(context, currentPositon, bean.order_person);
        }


        /**
         * 初始化认购人数据
         */
        private void initSubscribeInfoLayout(Context context, int currentPositon, List<SubscribeReportBean.OrderPersonBean> order_person) {
            if (PatchProxy.proxy(new Object[]{context, new Integer(currentPositon), order_person}, this, changeQuickRedirect, false, 4480, new Class[]{Context.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Rows are rebuilt from scratch on each bind: old subscriber views are removed and the
            // selection is cleared before the loop. order_person must therefore be non-null, and
            // an empty list leaves no row to choose, so every action then stops at the
            // empty-ID-card check.
            subscribeInfoLayout.removeAllViews();
            mChooseImage = null;
            mSubscribeName = null;
            mSubscribeIdcard = null;
            for (int i = 0; i < order_person.size(); i++) {
                SubscribeReportBean.OrderPersonBean personBean = order_person.get(i);
                View view = View.inflate(context, R.layout.item_subscribe_person_view, null);
                ImageView chooseStateImage = (ImageView) view.findViewById(R.id.iv_choose_state);
                TextView nameText = (TextView) view.findViewById(R.id.tv_customer_name);
                TextView cardText = (TextView) view.findViewById(R.id.tv_customer_card);
                TextView statusText = (TextView) view.findViewById(R.id.tv_invalid_state);

                StringUtils.setTitleTextColor(nameText, "姓名：", personBean.name);
                StringUtils.setTitleTextColor(cardText, "身份证号：", personBean.idcard);

                statusText.setText(personBean.status_text);
                // Status 2 gets one background color and every other status gets another, but the
                // label is visible only for statuses 2 and 3.
                statusText.setBackgroundColor(Color.parseColor(personBean.status == 2 ? "#21C1B5" : "#FF725C"));
                statusText.setVisibility(personBean.status == 2 || personBean.status == 3 ? View.VISIBLE : View.GONE);

                if (currentPositon == 0) {   //待审核客户
                    chooseStateImage.setImageResource(R.drawable.ic_unchoosed_icon);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v1, this)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{v1}, this, changeQuickRedirect, false, 4487, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Tapping the subscriber that is already chosen does nothing. Choosing
                            // another one sets its icon, records its name and ID card, and resets
                            // the previously chosen icon, so at most one row looks chosen at a
                            // time.
                            if (TextUtils.equals(mSubscribeName, personBean.name)) {
                                return;
                            }
                            chooseStateImage.setImageResource(R.drawable.ic_choosed_icon);
                            mSubscribeName = personBean.name;
                            mSubscribeIdcard = personBean.idcard;
                            if (mChooseImage != null) {
                                mChooseImage.setImageResource(R.drawable.ic_unchoosed_icon);
                            }
                            mChooseImage = chooseStateImage;
                        }
                    });
                } else if (currentPositon == 1) {  //有效客户
                    // On the valid tab the approved subscriber is preselected without a click
                    // handler, so the invalid action already has an ID card; if several
                    // subscribers have status 2, the last one in the list wins.
                    if (personBean.status == 2) {  //审核成功的认购人标记为选中
                        chooseStateImage.setImageResource(R.drawable.ic_unable_choosed_icon);
                        mSubscribeName = personBean.name;
                        mSubscribeIdcard = personBean.idcard;
                        mChooseImage = chooseStateImage;
                    } else {
                        chooseStateImage.setImageResource(R.drawable.ic_unable_unchoosed_icon);
                    }
                } else if (currentPositon == 2) {  //无效客户
                    // The invalid tab is display only: status 3 shows the disabled chosen icon,
                    // but no selection is recorded, so mSubscribeIdcard stays null here.
                    if (personBean.status == 3) {
                        chooseStateImage.setImageResource(R.drawable.ic_unable_choosed_icon);
                    } else {
                        chooseStateImage.setImageResource(R.drawable.ic_unable_unchoosed_icon);
                    }
                }
                subscribeInfoLayout.addView(view);
            }
        }

        /**
         * 显示有效客户dialog
         */
        private void showValidDialog() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4481, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            // This uses the same one-subscriber guard as auto-report. Confirming the dialog
            // submits type 2 with an empty reason, while cancel only dismisses it.
            if (TextUtils.isEmpty(mSubscribeIdcard)) {
                ToastUtil.toast(mFragment.mContext, "必须且仅可勾选一人");
                return;
            }
            new AlertDialog.Builder(mFragment.mContext)
                    .setMessage("确定将此客户改为有效客户吗")
                    .setNegativeButton("取消", (dialog, which) -> {
                        // A dialog button tap is dropped when the analytics bridge returns 1.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    })
                    .setPositiveButton("确认", (dialog, which) -> {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        actionReport("", 2);
                    })
                    .show();
        }

        /**
         * 点击无效按钮，显示选择无效原因dialog
         **/
        private void showInvalidDialog(Context context, View view, SubscribeReportFragment fragment, String bean) {
            if (PatchProxy.proxy(new Object[]{context, view, fragment, bean}, this, changeQuickRedirect, false, 4482, new Class[]{Context.class, View.class, SubscribeReportFragment.class, String.class}, Void.TYPE).isSupported) {
                return;
            }

            // The reason popup opens only after a subscriber is chosen, and its success callback
            // submits type 3 with the reason the user entered.
            if (TextUtils.isEmpty(mSubscribeIdcard)) {
                ToastUtil.toast(mFragment.mContext, "必须且仅可勾选一人");
                return;
            }
            new ReportInvalidPup(context, new ReportInvalidPup.ValidReasonClickListener() {
                @Override
                public void success(String inputReason) {
                    if (PatchProxy.proxy(new Object[]{inputReason}, this, changeQuickRedirect, false, 4490, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    actionReport(inputReason, 3);
                }
            }).show(view);
        }

        /**
         * 提交审核结果
         */
        private void actionReport(String reason, int type) {
            if (PatchProxy.proxy(new Object[]{reason, new Integer(type)}, this, changeQuickRedirect, false, 4483, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // The loading indicator is shown first and hidden in the observer.
            // ViewModelProviders.of(mFragment) returns the same ReportViewModel instance the
            // fragment uses, since both are scoped to that fragment.
            mFragment.setProgressbar();
            ReportViewModel reportViewModel = ViewModelProviders.of(mFragment).get(ReportViewModel.class);
            // The request sends the project id, the report's phone, the chosen subscriber's ID
            // card and name, the reason and the action type. The returned LiveData is observed
            // with the fragment as lifecycle owner, so the observer is removed when the fragment
            // is destroyed.
            reportViewModel.actionReport(mFragment.mProjectId, mBean.phone,
                    mSubscribeIdcard, mSubscribeName, reason, type).observe(mFragment, new Observer<Result>() {
                @Override
                public void onChanged(Result result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4491, new Class[]{Result.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    mFragment.hideLoading();
                    if (result == null || mFragment == null) {
                        return;
                    }
                    // After a non-null result the list is emptied and refetched for the current
                    // tab and page, so the handled report's new state comes from the server.
                    mFragment.mAdapter.clearList();
                    mFragment.getReportList();
                }
            });
        }
    }
}

/*
 * Shows one competitor entry as a row with company name, visit count, order count and order
 * amount, plus edit and delete actions. Edit just forwards to the SubscriptionListener. Delete
 * first asks for confirmation in an AlertDialog that is built once and reused. On confirm, the row
 * removes itself from its LinearLayout parent and then calls the listener's del. bindData posts
 * its view updates as a Runnable, so the texts and action states change only when that Runnable
 * runs. The views it touches are assigned in onCreate.
 */
package com.cydetec.anchang.activity.daily.detail.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.component.KeWidget;

/**
 * 认购日报
 */
public class SubscriptionDailyWidget extends KeWidget {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All six views are assigned in onCreate and are used by the posted Runnable and the click
     * listeners.
     */
    private TextView mCompetitorCompany, mLookCount, mSubscriptionCount, mSubscriptionMoney, mDelText, mEditText;

    /**
     * Built on the first delete click and reused after that, so its buttons keep the listeners set
     * at that time.
     */
    private AlertDialog mDelDialog;
    /**
     * May be null. Both the edit path and the delete path check it before calling.
     */
    private SubscriptionListener mListener;

    public SubscriptionDailyWidget(Context context) {
        super(context);
        bindLifecycle();
    }

    public SubscriptionDailyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLifecycle();
    }

    @Override
    public void onCreate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3243, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mCompetitorCompany = (TextView) view.findViewById(R.id.tv_competitor_company);
        mLookCount = (TextView) view.findViewById(R.id.tv_look_count);
        mSubscriptionCount = (TextView) view.findViewById(R.id.tv_subscription_count);
        mSubscriptionMoney = (TextView) view.findViewById(R.id.tv_subscription_money);

        mDelText = (TextView) view.findViewById(R.id.tv_del);
        // A delete click only opens the confirmation; nothing is removed until the positive button
        // is pressed.
        mDelText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3246, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                delInfo();
            }
        });
        mEditText = (TextView) view.findViewById(R.id.tv_edit);
        mEditText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3247, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no listener set, an edit click does nothing.
                if (mListener != null) {
                    mListener.edit();
                }
            }
        });
    }

    /**
     * 删除此条竞对信息
     */
    private void delInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The builder runs only when mDelDialog is null, and every later delete click shows the
        // same dialog again.
        if (mDelDialog == null) {
            mDelDialog = new AlertDialog.Builder(getContext())
                    .setMessage("确定要删除此条明细数据吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            // The negative button only closes the dialog and leaves the row and
                            // the data untouched.
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3249, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 3248, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Removes this row from its parent before notifying the listener, so
                            // the listener can treat the row as already gone. The cast requires
                            // the parent to be a LinearLayout, and a row with no parent skips
                            // removal.
                            if (getParent() != null) {
                                ((LinearLayout) getParent()).removeView(SubscriptionDailyWidget.this);
                            }
                            // The row is detached even when no listener is set; only the data
                            // update is skipped then.
                            if (mListener != null) {
                                mListener.del();
                            }
                            dialog.dismiss();
                        }
                    }).create();
        }
        // Shows the dialog whether it was just built or reused.
        mDelDialog.show();
    }

    /**
     * isWork shows or hides the company-name line. canEdit greys out the edit and delete actions
     * and makes them unclickable. The arguments are final because the posted Runnable reads them
     * later.
     */
    public void bindData(final DailyBean.CompetitionInfoBean bean, final boolean isWork, final boolean canEdit) {
        if (PatchProxy.proxy(new Object[]{bean, isWork ? (byte) 1 : (byte) 0, canEdit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3245, new Class[]{DailyBean.CompetitionInfoBean.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The Runnable runs later on the view's message queue, not during this call. By then the
        // fields assigned in onCreate must be set.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3250, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mCompetitorCompany.setVisibility(isWork ? View.VISIBLE : View.GONE);
                // Each line pairs a fixed label with the matching field of bean, so bean must be
                // non-null when the Runnable runs.
                StringUtils.setTitleTextColor(mCompetitorCompany, "竞对公司名称：", bean.company_name);
                StringUtils.setTitleTextColor(mLookCount, "当日带看量：", bean.visit_count);
                StringUtils.setTitleTextColor(mSubscriptionCount, "当日认购量：", bean.order_count);
                StringUtils.setTitleTextColor(mSubscriptionMoney, "当日认购金额：", bean.order_money);

                // Editable rows use a dark colour and read-only rows use grey, for both action
                // texts.
                String color = canEdit ? "#222222" : "#CCCCCC";
                mEditText.setTextColor(Color.parseColor(color));
                // setOnClickListener in onCreate makes a view clickable again, so this only takes
                // effect when it runs after onCreate.
                mEditText.setClickable(canEdit);
                mDelText.setTextColor(Color.parseColor(color));
                mDelText.setClickable(canEdit);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns off both callbacks.
     */
    public void setSubscriptionListener(SubscriptionListener listener) {
        this.mListener = listener;
    }

    /**
     * edit asks the owner to reopen this entry. del is called only after the user confirms and the
     * row has removed itself from its parent.
     */
    public interface SubscriptionListener {

        void edit();

        void del();
    }

    @Override
    public int requestLayoutId() {
        // The lookups in onCreate expect this layout to contain the four value texts and the edit
        // and delete texts.
        return R.layout.widget_subscription_daily;
    }
}

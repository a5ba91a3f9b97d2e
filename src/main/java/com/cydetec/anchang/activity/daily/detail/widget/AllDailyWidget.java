/*
 * Shows the whole-site (全案场) section of a daily report, which holds one competition data entry at
 * most. The add link, or the edit action of the embedded SubscriptionDailyWidget, opens
 * CompeteDataActivity for a result. The first returned entry becomes mCompetitionBean, and its
 * order count, order money and visit count are copied onto the shared DailyBean. bindData goes the
 * other way and rebuilds the entry from a saved bean. Deleting clears the entry and those three
 * bean fields and re-enables the add link, while showing the child widget the first time greys the
 * link out.
 */
package com.cydetec.anchang.activity.daily.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libbase.delegate.ActivityRequest;
import com.torneza.newlink.libbase.delegate.Callback;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.compete.CompeteDataActivity;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.component.KeWidget;

import java.util.List;

public class AllDailyWidget extends KeWidget {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mAllTitle;
    private TextView mAllAdd;
    private LinearLayout mRootLayout;
    /**
     * Child row that shows the single entry. It is created once in onCreate and attached to
     * mRootLayout only by the first bindView.
     */
    private SubscriptionDailyWidget mWidget;
    /**
     * Current entry, or null when there is none. When it is set, CompeteDataActivity is opened
     * with it so the existing data is edited.
     */
    private DailyBean.CompetitionInfoBean mCompetitionBean;
    private final static int REQUEST_CODE_ADD_ALL = 1002;
    /**
     * Report bean shared with the screen. This widget writes order_count, order_money and
     * visit_count into it directly.
     */
    private DailyBean mDailyBean;

    public AllDailyWidget(Context context, DailyBean bean) {
        super(context);
        mDailyBean = bean;
        bindLifecycle();
    }

    @Override
    public int requestLayoutId() {
        return R.layout.widget_all_daily;
    }

    @Override
    public void onCreate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3201, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mAllTitle = view.findViewById(R.id.tv_all_title);
        mAllTitle.setText("全案场");
        mAllAdd = view.findViewById(R.id.tv_all_add);
        mRootLayout = view.findViewById(R.id.ll_all_layout);

        // The child is built here but only added to the layout once there is data to show; see
        // bindView.
        mWidget = new SubscriptionDailyWidget(getContext());
        mWidget.setSubscriptionListener(new SubscriptionDailyWidget.SubscriptionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void edit() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3206, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                startActivityForResult();
            }

            @Override
            public void del() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3207, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Deleting re-enables the add link and nulls the three bean fields, so the report
                // no longer carries the entry. The child stays attached, and bindView reuses it
                // later.
                initTitleView(true);
                mCompetitionBean = null;
                mDailyBean.order_count = null;
                mDailyBean.order_money = null;
                mDailyBean.visit_count = null;
                mAllTitle.setText("全案场");
            }
        });

        mAllAdd.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The analytics hook runs first, and a return of 1 drops the click before the
                // patch guard or the navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3208, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                startActivityForResult();

            }
        });
    }

    /**
     * Opens CompeteDataActivity in whole-site mode through ActivityRequest with request code 1002,
     * adding the current entry under the data extra when one exists. getContext() must be a
     * FragmentActivity, or the cast throws.
     */
    private void startActivityForResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(getContext(), CompeteDataActivity.class);
        intent.putExtra("isAllAnChang", true);
        if (mCompetitionBean != null) {
            intent.putExtra("data", mCompetitionBean);
        }
        new ActivityRequest((FragmentActivity) getContext(), new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3209, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reply carries a Serializable list under the same data key, and only its
                // first element is kept. A cancel, a missing intent or an empty list leaves the
                // entry and the bean as they were. bindView(true) then shows the new entry.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<DailyBean.CompetitionInfoBean> competitionBeans = (List<DailyBean.CompetitionInfoBean>) data.getSerializableExtra("data");
                    if (CollectionUtil.isEmpty(competitionBeans)) {
                        return;
                    }
                    mCompetitionBean = competitionBeans.get(0);
                    mDailyBean.order_count = mCompetitionBean.order_count;
                    mDailyBean.order_money = mCompetitionBean.order_money;
                    mDailyBean.visit_count = mCompetitionBean.visit_count;
                    bindView(true);
                }
            }
        }).request(intent, REQUEST_CODE_ADD_ALL);
    }


    /**
     * true paints the add link #22B1A6 and makes it clickable. false greys it to #CCCCCC and turns
     * clicks off.
     */
    private void initTitleView(boolean visibility) {
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3203, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String color = visibility ? "#22B1A6" : "#CCCCCC";
        mAllAdd.setTextColor(Color.parseColor(color));
        mAllAdd.setClickable(visibility);
    }

    /**
     * An empty order_count is taken to mean the saved report has no whole-site entry, and nothing
     * is shown. mDailyBean is still replaced first, so later edits write into the new bean.
     * Otherwise the three fields are copied into a new entry and displayed.
     */
    public void bindData(DailyBean bean, boolean isBeanEdit) {
        if (PatchProxy.proxy(new Object[]{bean, new Byte(isBeanEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3204, new Class[]{DailyBean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mDailyBean = bean;
        if (TextUtils.isEmpty(bean.order_count)) {
            return;
        }
        mCompetitionBean = new DailyBean.CompetitionInfoBean();
        mCompetitionBean.order_count = mDailyBean.order_count;
        mCompetitionBean.order_money = mDailyBean.order_money;
        mCompetitionBean.visit_count = mDailyBean.visit_count;
        bindView(isBeanEdit);
    }

    private void bindView(boolean isBeanEdit) {
        if (PatchProxy.proxy(new Object[]{new Byte(isBeanEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3205, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null parent means this is the first display, so the child is attached and the add link
        // is disabled. This keeps the section to one entry.
        if (mWidget.getParent() == null) {
            mRootLayout.addView(mWidget);
            initTitleView(false);
        }
        // The title gains the one-entry count. The del callback restores the plain title.
        mAllTitle.setText("全案场(1条)");
        mWidget.bindData(mCompetitionBean, false, isBeanEdit);
    }
}

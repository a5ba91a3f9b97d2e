/*
 * Lists the competitor entries held in a DailyBean's competition_info list, one
 * SubscriptionDailyWidget row per entry, under a title that shows the entry count. Adding or
 * editing opens CompeteDataActivity, and the result is merged back into the same list before every
 * row is rebuilt. A row's delete removes that entry from the list and refreshes only the title.
 * mBean is shared state: the activity result callback, the row listeners and bindView all read or
 * change its list in place. onCreate must run before bindData or bindView, because it assigns the
 * views those methods use.
 */
package com.cydetec.anchang.activity.daily.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libbase.delegate.ActivityRequest;
import com.torneza.newlink.libbase.delegate.Callback;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.daily.compete.CompeteDataActivity;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.component.KeWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 竞对
 */
public class CompetitorDailyWidget extends KeWidget {

    /**
     * Sent along with the intent. The result callback never checks requestCode, so it does not
     * filter on this value.
     */
    public static final int REQUEST_CODE_ADD_COMPETITION = 1001;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All three views are null until onCreate runs.
     */
    private TextView mCompetitorTitle, mCompetitorAdd;
    private LinearLayout mCompetitorLayout;
    /**
     * Its competition_info list is changed in place by add, edit and delete. It must be non-null
     * before any rebuild, because bindView and initTitleView read it without a check.
     */
    private DailyBean mBean;

    public CompetitorDailyWidget(Context context, DailyBean bean) {
        super(context);
        this.mBean = bean;
        bindLifecycle();
    }

    @Override
    public void onCreate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3234, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mCompetitorTitle = (TextView) view.findViewById(R.id.tv_competitor_title);
        mCompetitorAdd = (TextView) view.findViewById(R.id.tv_competitor_add);
        mCompetitorLayout = (LinearLayout) view.findViewById(R.id.ll_competitor_layout);

        // A null argument below means a new entry rather than editing an existing one.
        mCompetitorAdd.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3239, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                startActivityForResult(null);
            }
        });
    }

    /**
     * 打开竞对数据页，bean 为空时新增，否则编辑该条
     *
     * @param bean
     */
    private void startActivityForResult(final DailyBean.CompetitionInfoBean bean) {
        // When bean is null the activity opens empty to add entries. Otherwise it opens with that
        // entry, which is later replaced by the result.
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 3235, new Class[]{DailyBean.CompetitionInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(getContext(), CompeteDataActivity.class);
        // "isAllAnChang" is always sent as false from this widget.
        intent.putExtra("isAllAnChang", false);
        if (bean != null) {
            intent.putExtra("data", bean);
        }
        // Casts the context to FragmentActivity, so this widget must live in one. The anonymous
        // Callback captures bean, which decides the edit or add branch below.
        new ActivityRequest((FragmentActivity) getContext(), new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3240, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A cancelled result or a null Intent leaves the list and rows untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An unchecked cast: the activity is expected to return a List of
                    // CompetitionInfoBean under "data".
                    List<DailyBean.CompetitionInfoBean> beans = (List<DailyBean.CompetitionInfoBean>) data.getSerializableExtra("data");
                    // An empty or missing list returns early, so nothing is rebuilt.
                    if (CollectionUtil.isEmpty(beans)) {
                        return;
                    }
                    // In the edit path only the first returned element is used.
                    // Collections.replaceAll swaps every element equal to the original, so editing
                    // B in [A, B] with result [B2] gives [A, B2].
                    if (bean != null) {
                        DailyBean.CompetitionInfoBean newBean = beans.get(0);
                        Collections.replaceAll(mBean.competition_info, bean, newBean);
                    } else {
                        // In the add path a null list is created first and all results are
                        // appended. For example, null plus [C, D] gives [C, D].
                        if (mBean.competition_info == null) {
                            mBean.competition_info = new ArrayList<>();
                        }
                        mBean.competition_info.addAll(beans);
                    }
                    // Always rebuilds as editable, since a result can only arrive after the add or
                    // edit action was used.
                    bindView(true);
                }
            }
        }).request(intent, REQUEST_CODE_ADD_COMPETITION);
    }

    /**
     * Sets the add button's colour and clickability, then the title with the count. Three entries
     * give "竞对(3条)", and an empty or null list gives just "竞对".
     */
    private void initTitleView(boolean canEdit) {
        if (PatchProxy.proxy(new Object[]{canEdit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3236, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String color = canEdit ? "#22B1A6" : "#CCCCCC";
        mCompetitorAdd.setTextColor(Color.parseColor(color));
        mCompetitorAdd.setClickable(canEdit);
        //标题
        String title = "竞对";
        if (!CollectionUtil.isEmpty(mBean.competition_info)) {
            int num = mBean.competition_info.size();
            title += "(" + num + "条)";
        }
        mCompetitorTitle.setText(title);
    }

    /**
     * Replaces the shared bean, so later add, edit and delete changes go into the new bean's list.
     */
    public void bindData(DailyBean bean, boolean canEdit) {
        if (PatchProxy.proxy(new Object[]{bean, canEdit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3237, new Class[]{DailyBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mBean = bean;
        bindView(canEdit);
    }

    public void bindView(boolean canEdit) {
        if (PatchProxy.proxy(new Object[]{canEdit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3238, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Rows are never reused. Every call discards them and builds one per list entry again.
        mCompetitorLayout.removeAllViews();
        initTitleView(canEdit);
        // An empty or null list leaves no rows.
        if (CollectionUtil.isEmpty(mBean.competition_info)) {
            return;
        }

        for (int i = 0; i < mBean.competition_info.size(); i++) {
            final DailyBean.CompetitionInfoBean bean = mBean.competition_info.get(i);
            // isWork is passed as true, so each row shows its company-name line. canEdit controls
            // whether the row's edit and delete actions work.
            final SubscriptionDailyWidget widget = new SubscriptionDailyWidget(getContext());
            widget.bindData(bean, true, canEdit);
            // Each listener captures its own entry, so edit reopens exactly that entry and del
            // removes exactly that entry.
            widget.setSubscriptionListener(new SubscriptionDailyWidget.SubscriptionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void edit() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    startActivityForResult(bean);
                }

                @Override
                public void del() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // List.remove(Object) drops the first element equal to the captured entry. By
                    // this time the row has already taken itself out of mCompetitorLayout.
                    mBean.competition_info.remove(bean);
                    // Only the title is refreshed, because the row has already removed itself and
                    // the other rows stay as they are.
                    initTitleView(true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 14 dp to pixels for the gap below each row.
            lp.bottomMargin = DensityUtils.dp2px(getContext(), 14);
            mCompetitorLayout.addView(widget, lp);
        }
    }

    @Override
    public int requestLayoutId() {
        return R.layout.widget_competitor_daily;
    }

}

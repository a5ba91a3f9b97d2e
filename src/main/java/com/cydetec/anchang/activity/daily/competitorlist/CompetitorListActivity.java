/*
 * Shows the competitor company list on top of BaseSimpleListActivity. onFetchList asks the
 * CompetitorViewModel for the list, and the mCompetitorList observer passes each non-empty result
 * to the pager handler or reports an error. The add button and each editable row open
 * CompetitorEditActivity for a result, and a RESULT_OK return reloads the list. All rows use one
 * holder type, whose views are bound by the generated CompetitorViewHolder binder.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torneza.newlink.support.component.TitleBar;
import com.torneza.newlink.support.component.page.BaseSimpleListActivity;
import com.cydetec.anchang.R;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.recycleview.AbsRecycleViewHolder;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;
import com.cyrivia.support.recycleview.handle.SimplePagerHandler;

import java.util.List;

public class CompetitorListActivity extends BaseSimpleListActivity<CompetitorCompanyBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(ViewGroup container, TitleBar titleBar) {
        if (PatchProxy.proxy(new Object[]{container, titleBar}, this, changeQuickRedirect, false, 3150, new Class[]{ViewGroup.class, TitleBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base list setup runs first, before the title, the add button and the list observer
        // are set here.
        super.init(container, titleBar);
        titleBar.setTitle("竞对列表");
        RoundTextView addCompanyTxt = findViewById(R.id.tv_add_company);
        addCompanyTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(1==AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3155, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the edit screen in add mode; that screen returns RESULT_OK only after a
                // successful save.
                CompetitorEditActivity.startCompetitorEditActivity(CompetitorListActivity.this);
            }
        });
        // The observer is registered before refreshData, so the list result has a receiver when
        // loading starts.
        initData();
        refreshData();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewModelProviders.of(this).get(CompetitorViewModel.class).mCompetitorList.observe(this, new Observer<List<CompetitorCompanyBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<CompetitorCompanyBean> competitorCompanyBeans) {
                if (PatchProxy.proxy(new Object[]{competitorCompanyBeans}, this, changeQuickRedirect, false, 3156, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (CollectionUtil.isNotEmpty(competitorCompanyBeans)) {
                    // A non-empty result goes to the pager handler. A null or empty list is
                    // reported through addListError rather than shown as an empty list.
                    getPagerHandler().addList(competitorCompanyBeans, false);
                } else {
                    getPagerHandler().addListError();
                }
            }
        });
    }

    @Override
    public void onFetchList(SimplePagerHandler<CompetitorCompanyBean> pagerHandler) {
        if (PatchProxy.proxy(new Object[]{pagerHandler}, this, changeQuickRedirect, false, 3152, new Class[]{SimplePagerHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pagerHandler argument is not used here; the list comes back through the
        // mCompetitorList observer, which reaches the handler through getPagerHandler().
        ViewModelProviders.of(this).get(CompetitorViewModel.class).getCompetitorList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3153, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a RESULT_OK from the edit screen, which it sends only after a
        // successful save, reloads the list.
        if (resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public AbsRecyclerViewAdapter<CompetitorCompanyBean> newAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3154, new Class[0], AbsRecyclerViewAdapter.class);
        if (result.isSupported) {
            return (AbsRecyclerViewAdapter) result.result;
        } else {
            // The adapter is built with this activity as its context.
            return new CompetitorAdapter(this);
        }
    }

    @Override
    public int requestLayoutId() {
        return R.layout.activity_competitor_list;
    }

    class CompetitorAdapter extends AbsRecyclerViewAdapter<CompetitorCompanyBean> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CompetitorAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<CompetitorCompanyBean>>> vhList) {
            if (PatchProxy.proxy(new Object[]{vhList}, this, changeQuickRedirect, false, 3157, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Registers the only row type, so every item is drawn by CompetitorViewHolder.
            vhList.add(CompetitorViewHolder.class);
        }

    }

    /**
     * Holds one row's company name, city and edit button; the annotated fields are assigned by
     * CompetitorListActivity$CompetitorViewHolder_ViewBinding.
     */
    static class CompetitorViewHolder extends AbsRecycleViewHolder<CompetitorCompanyBean> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tv_company_name)
        TextView companyName;
        @BindView(R.id.tv_city_name)
        TextView cityName;
        @BindView(R.id.tv_edit)
        TextView eidtText;

        public CompetitorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int requestLayoutId() {
            return R.layout.item_competitor_company;
        }

        @Override
        public void bindView(CompetitorCompanyBean bean, int positon, Context context) {
            if (PatchProxy.proxy(new Object[]{bean, positon, context}, this, changeQuickRedirect, false, 3158, new Class[]{CompetitorCompanyBean.class, int.class, Context.class}, Void.TYPE).isSupported) {
                return;
            }
            companyName.setText(bean.company_name);
            cityName.setText(bean.city_name);
            // The edit button shows only for rows with can_edit set; GONE removes it from the
            // layout for the others.
            eidtText.setVisibility(bean.can_edit ? View.VISIBLE : View.GONE);
            // Each bind sets a new listener in place of the old one, so a recycled row opens the
            // bean it shows now.
            eidtText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(1==AnalyticsEventsBridge.onViewClick(v,this)){
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3159, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The cast needs the bind context to be an Activity. The edit screen is
                    // started for a result from it, so CompetitorListActivity gets the result only
                    // when that context is this activity.
                    CompetitorEditActivity.startCompetitorEditActivity((Activity) context, bean);
                }
            });
        }
    }


}

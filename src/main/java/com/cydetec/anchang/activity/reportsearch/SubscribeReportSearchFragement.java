/*
 * Shows the subscribe reports found for a phone number as a vertical list. onCreateView inflates
 * the layout, and onViewCreated attaches a LinearLayoutManager and an Adapter whose only holder
 * type is ViewHolder. queryReport must run after onViewCreated, because its observer writes into
 * mAdapter. queryReport shows progress and asks ReportSearchViewModel for the reports. On each
 * emitted result it hides the loading state and hands any returned list to the adapter.
 */
package com.cydetec.anchang.activity.reportsearch;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.report.SubscribeReportBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.recycleview.AbsRecycleViewHolder;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;

import java.util.List;

/**
 * @description: 认筹报备搜索
 */
public class SubscribeReportSearchFragement extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mView;
    private Adapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first queryReport call.
     */
    private Observer<Result<ListVo<SubscribeReportBean>>> mObserver;

    public SubscribeReportSearchFragement() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When changeQuickRedirect routes this method elsewhere, isSupported is true and the
        // proxy's result replaces the body. The other proxy checks in this file work the same way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
            changeQuickRedirect, false, 4575, new Class[]{LayoutInflater.class,
                    ViewGroup.class, Bundle.class}, View.class
        );
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        // attachToRoot is false, so the view is not added to container here; the fragment
        // framework attaches the returned view.
        this.mView = inflater.inflate(R.layout.fragment_subscribe_report_search, container, false);
        return this.mView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, savedInstanceState}, this,
            changeQuickRedirect, false, 4576, new Class[]{View.class,
                    Bundle.class}, Void.TYPE
        );
        if (proxy.isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        // mContext comes from BaseFragment. The list scrolls vertically, one row per
        // SubscribeReportBean.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.mAdapter = new Adapter(this.mContext);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    /**
     * Must run after onViewCreated, since the observer dereferences mAdapter. setProgressbar is
     * balanced by hideLoading in the observer. That observer fires for every emission, including
     * null, so a failed request still ends the loading state.
     */
    public void queryReport(String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect,
            false, 4577, new Class[]{String.class}, Void.TYPE
        );
        if (proxy.isSupported) {
            return;
        }

        this.setProgressbar();
        // ViewModelProviders.of(this) returns the same ViewModel while this fragment lives. Each
        // call observes the same LiveData with a single observer bound to this fragment's
        // lifecycle.
        if (this.mObserver == null) {
            this.mObserver = new Observer<Result<ListVo<SubscribeReportBean>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onChanged(@Nullable Result<ListVo<SubscribeReportBean>> listResult) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listResult}, this, changeQuickRedirect, false,
                        4578, new Class[]{Result.class},
                        Void.TYPE
                    );
                    if (proxy.isSupported) {
                        return;
                    }

                    SubscribeReportSearchFragement.this.hideLoading();
                    // A null result, or one for which hasData is false, skips initList. The
                    // adapter is then not updated by this query.
                    if (listResult != null && listResult.hasData()) {
                        SubscribeReportSearchFragement.this.mAdapter.initList(
                            listResult.data.voList);
                    }

                }
            };
        }
        // LiveData ignores a repeat observe of the same observer with the same owner, so later
        // calls only start a new request. Delivery stops once this fragment is destroyed.
        ViewModelProviders.of(this).get(ReportSearchViewModel.class).querySubscribeReport(phone).observe(this,
            this.mObserver);
    }

    static class ViewHolder extends AbsRecycleViewHolder<SubscribeReportBean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.tv_customer_name)
        TextView customerName;
        @BindView(R.id.tv_customer_status)
        TextView customerStatus;

        ViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }

        /**
         * bean must be non-null, because its fields are read directly. The row text joins name,
         * sex and show_phone with single spaces: name "N", sex "S" and show_phone "P" give "N S
         * P". A null field appears as "null".
         */
        public void bindView(SubscribeReportBean bean, int position, Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean, position, context}, this,
                changeQuickRedirect, false, 4580, new Class[]{SubscribeReportBean.class,
                        Integer.TYPE, Context.class
                }, Void.TYPE
            );
            if (proxy.isSupported) {
                return;
            }

            this.customerName.setText(bean.name + " " + bean.sex + " " + bean.show_phone);
            this.customerStatus.setText(bean.status_text);
            String statusStr;
            // status values 2 and 3 each get their own colour. Any other value, such as 0 or 5,
            // falls through to #F5A623.
            if (bean.status == 2) {
                statusStr = "#21C1B5";
            } else if (bean.status == 3) {
                statusStr = "#FF725C";
            } else {
                statusStr = "#F5A623";
            }

            this.customerStatus.setTextColor(Color.parseColor(statusStr));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                }
            });
        }

        public int requestLayoutId() {
            return R.layout.item_subscribe_report_search;
        }
    }

    static class Adapter extends AbsRecyclerViewAdapter<SubscribeReportBean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Adapter(Context context) {
            super(context);
        }

        /**
         * Registers ViewHolder as the only holder class in holderList.
         */
        public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<SubscribeReportBean>>> holderList) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holderList}, this, changeQuickRedirect,
                false, 4579, new Class[]{List.class},
                Void.TYPE
            );
            if (proxy.isSupported) {
                return;
            }

            holderList.add(ViewHolder.class);
        }
    }
}

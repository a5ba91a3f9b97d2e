/*
 * Shows subscription reports for one project in three tabs (pending, valid, invalid) and loads
 * them page by page through ReportViewModel. initView runs from onViewCreated and builds the tabs,
 * the list and its adapter. It also registers one observer on mSubscribeReportList that appends
 * each response to the adapter. Every reload path (tab change, pull to refresh, setProjectId and a
 * submitted decision in the adapter) clears the adapter before calling getReportList, so responses
 * append to an empty list, while load more only raises mPage and appends.
 */
package com.cydetec.anchang.activity.report;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscribeReportFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages start at 1 and are reset to 1 whenever the list is cleared for a new query.
     */
    private int mPage = 1;
    private View mView;
    public String mProjectId;
    /**
     * Index of the selected tab, from 0 to 2; the adapter reads it to choose which actions a row
     * offers.
     */
    public int mCurPositon;
    private TabLayout mTabLayout;
    private XListView2 mListView;
    public SubscribeReportAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4518, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The inflated root is kept because initView looks up the tabs and the list through mView,
        // so onCreateView must run first.
        mView = inflater.inflate(R.layout.fragment_subsribe_report, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4519, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    // 初始化控件
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTabLayout = (TabLayout) mView.findViewById(R.id.tb_tablayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("待审核"));
        mTabLayout.addTab(mTabLayout.newTab().setText("有效"));
        mTabLayout.addTab(mTabLayout.newTab().setText("无效"));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 4523, new Class[]{TabLayout.Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switching tabs starts a fresh query for the new tab from page 1.
                mCurPositon = tab.getPosition();
                mPage = 1;
                mAdapter.clearList();

                getReportList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mListView = (XListView2) mView.findViewById(R.id.lv_list);
        // Load more stays off until a response reports that more data exists.
        mListView.setPullLoadEnable(false);
        mAdapter = new SubscribeReportAdapter(mContext);
        // The adapter needs this link before any row is bound, because rows read mCurPositon,
        // mProjectId and mAdapter through it.
        mAdapter.setFragment(this);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4524, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mPage = 1;
                mAdapter.clearList();
                getReportList();
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4525, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only the page advances and the adapter is not cleared, so the next page is
                // appended below the current rows.
                mPage++;
                getReportList();
            }

        });
        ReportViewModel reportViewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        reportViewModel.mSubscribeReportList.observe(this, new Observer<Result<ListVo<SubscribeReportBean>>>() {
            @Override
            public void onChanged(Result<ListVo<SubscribeReportBean>> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4526, new Class[]{Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
                mListView.stopRefresh();
                mListView.stopRefresh();
                // A null or data-less result only stops the loading UI; otherwise the more flag
                // toggles load more, and a non-empty voList is appended.
                if(result!=null && result.hasData()){
                    mListView.setPullLoadEnable(result.data.more);

                    if (CollectionUtil.isNotEmpty(result.data.voList)) {
                        mAdapter.addList(result.data.voList);

                    }
                }
            }
        });
    }

    /**
     * 请求接口,获取认购报备列表
     */
    public void getReportList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an attached activity the request is skipped and no loading indicator is shown.
        if (getActivity() == null) {
            return;
        }
        try {
            setProgressbar();
            ReportViewModel reportViewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
            // The tab index is sent one higher, so tab 0 sends 1 and tab 2 sends 3.
            reportViewModel.getSubscribeReportList(mProjectId, mCurPositon + 1, mPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProjectId(String searchId) {
        if (PatchProxy.proxy(new Object[]{searchId}, this, changeQuickRedirect, false, 4522, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter is null until initView runs, so an early call only stores the id and
        // requests without clearing; the request itself still needs an attached activity.
        if (mAdapter != null) {
            mAdapter.clearList();
        }
        mProjectId = searchId;
        mPage = 1;
        getReportList();
    }
}

/*
 * Shows past exports as a paged list, with pull to refresh and pull to load more. The screen
 * tracks the current page in page and asks ExportRecordViewModel for that page. Results come back
 * through the model's shared mRecordliveData, observed once in initData. Each result ends any
 * refresh or load-more in progress and appends rows when data is present. It also toggles
 * load-more from the server's more flag and shows a no-data image when the adapter holds no rows.
 */
package com.cydetec.anchang.activity.export;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExportRecordActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private XListView2 mLvListView;
    private ExportRecordAdapter mAdapter;
    private ImageView mIvNodataImage;
    /**
     * One-based page number sent to getRecordData. Refresh sets it back to 1, load-more raises it
     * by one, and a failed later page lowers it again.
     */
    private int page = 1;

    public static void startExportRecordActivity(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3349, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ExportRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3350, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_record);

        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3353, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        TextView headerTextView = (TextView) findViewById(R.id.tv_header_text);
        headerTextView.setText("客户台帐导出记录");

        mIvNodataImage = (ImageView) findViewById(R.id.iv_nodata);
        mLvListView = (XListView2) findViewById(R.id.lv_listview);
        mAdapter = new ExportRecordAdapter(this);
        mLvListView.setAdapter(mAdapter);
        // Load-more stays off until a result reports that more data exists.
        mLvListView.setPullLoadEnable(false);
        mLvListView.setXListViewListener(new XListView2.IXListViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3354, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Resetting the page and clearing the adapter before the request means a refresh
                // replaces the list instead of appending to it.
                page = 1;
                mAdapter.clearList();
                mLvListView.setPullLoadEnable(false);
                getRecordData();
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The page is raised before the request, and the observer lowers it again if that
                // page brings no data.
                page++;
                getRecordData();
            }
        });

        // The observer is registered before the first request so the first page's result is
        // received. The ViewModel from ViewModelProviders is the same instance getRecordData uses.
        initData();
        getRecordData();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ExportRecordViewModel model = ViewModelProviders.of(this).get(ExportRecordViewModel.class);
        model.mRecordliveData.observe(this, new Observer<Result<ListVo<ExportRecordBean>>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Result<ListVo<ExportRecordBean>> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3356, new Class[]{Result.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Loading, refresh and load-more indicators are all stopped whatever the result,
                // so a failed request does not leave a spinner running.
                hideLoading();
                mLvListView.stopRefresh();
                mLvListView.stopLoadMore();
                // Rows are appended rather than replaced; onRefresh clears the adapter first so
                // page 1 starts from empty. A null result, or one without data, adds nothing.
                if (result != null && result.hasData()) {
                    mLvListView.setPullLoadEnable(result.data.more);
                    mAdapter.addList(result.data.voList);
                } else if (page > 1) {
                    // The page was not loaded, so the next load-more asks for it again.
                    page--;
                }

                // The no-data image follows the adapter's total rows, not this page. An empty
                // later page therefore keeps earlier rows visible and the image hidden.
                boolean isEmpty = CollectionUtil.isEmpty(mAdapter.getList());
                mIvNodataImage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getRecordData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each request shows the progress indicator, which the observer hides when a result
        // arrives.
        setProgressbar();
        ExportRecordViewModel model = ViewModelProviders.of(this).get(ExportRecordViewModel.class);
        model.getRecordData(page);
    }
}

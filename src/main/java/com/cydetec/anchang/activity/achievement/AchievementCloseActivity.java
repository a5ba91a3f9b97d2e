/*
 * Shows one month's settled performance as a paged list, under a header with that month's
 * commission and the amounts added and deducted. onCreate reads year, month and commission from
 * the launching Intent, then initView builds the header and list and hands the first load to the
 * list's auto-refresh. The list listener resets or advances the shared page counter before each
 * getData call. The callback rolls the counter back when a load-more fails, so the next load-more
 * asks for the same page again.
 */
package com.cydetec.anchang.activity.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.AchievementCloseAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算业绩
 */
public class AchievementCloseActivity extends BaseActivity {
    private static final String STR_YUAN = "元";
    private static final String STR_ADD = "新增: ";
    private static final String STR_REDUCE = "扣减: ";

    @ViewInject(R.id.iv_header_back)
    View ivHeaderBack;//返回
    @ViewInject(R.id.tv_header_text)
    TextView tvHeader;
    @ViewInject(R.id.lv_achievement_close)
    XListView2 lvAchievementClose;

    private static final String STR_COMMISSION_PER_MONTH = "月个人业绩";
    /**
     * year and month are sent as request parameters, and month also labels the header title.
     */
    private String year;
    private String month;
    private String commission;
    private View headerView;
    private TextView tvTitle,tvCommissionMonth,tvAdd,tvReduce;
    private ProgressBar proAddReduce;
    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1 and onLoadMore
     * increments it before calling getData.
     */
    private int page = 1;
    private AchievementCloseAdapter adapter;
    /**
     * Handed to the adapter at setup; getData later reassigns this field to each response's page,
     * and rows reach the adapter through updateList or addList.
     */
    private List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_close);

        ViewUtils.inject(this);
        Intent intent=getIntent();
        year=intent.getStringExtra("year");
        month=intent.getStringExtra("month");
        commission=intent.getStringExtra("commission");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        tvHeader.setText("结算业绩");
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerView = View.inflate(this, R.layout.header_achievement_close,null);
        tvTitle = ViewHolder.get(headerView, R.id.tv_title);
        tvCommissionMonth = ViewHolder.get(headerView, R.id.tv_commission_month);
        tvAdd = ViewHolder.get(headerView, R.id.tv_add);
        tvReduce = ViewHolder.get(headerView, R.id.tv_reduce);
        proAddReduce = ViewHolder.get(headerView, R.id.pro_add_reduce);

        tvTitle.setText(month+STR_COMMISSION_PER_MONTH);
        tvCommissionMonth.setText(commission);
        // Load-more starts enabled and is re-enabled on every refresh, because an empty load-more
        // page switches it off.
        lvAchievementClose.setPullLoadEnable(true);
        lvAchievementClose.addHeaderView(headerView);
        adapter = new AchievementCloseAdapter(this, list);
        lvAchievementClose.setAdapter(adapter);
        lvAchievementClose.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                page=1;
                lvAchievementClose.setPullLoadEnable(true);
                getData(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                getData(false);
            }
        });
        lvAchievementClose.autoRefresh();

    }

    /**
     * isUpdataData true means a refresh that replaces the rows; false means a load-more that
     * appends them.
     */
    private void getData(final boolean isUpdataData){
        ApiClient.newBuild().getPerformanceMonthList(page+"",year,month).callBack(new ApiClient.RequestCallBack2<String>(){
            @Override
            public void onFailure(HttpException e, String s) {
                // Both indicators are stopped whatever gesture started the request, so the one
                // showing is cleared.
                lvAchievementClose.stopLoadMore();
                lvAchievementClose.stopRefresh();
                // Undo onLoadMore's increment so a retry requests the same page; a refresh leaves
                // page at 1.
                if (!isUpdataData) {
                    page--;
                }
                ToastUtils.ToastView(s,AchievementCloseActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                lvAchievementClose.stopLoadMore();
                lvAchievementClose.stopRefresh();
                // Only a check result of 0 is parsed as AchievementCloseBean; any other result is
                // read as a Root and its error text is shown.
                if (BeanCheckUtil.check(responseInfo.result, AchievementCloseBean.class) == 0) {
                    AchievementCloseBean achievementCloseBean = JSON.parseObject(responseInfo.result, AchievementCloseBean.class);
                    AchievementCloseBean.DataBean.ResultsBean resultsBean=achievementCloseBean.getData().getResults();
                    // The header amounts and bar are updated on every successful response, on both
                    // refresh and load-more.
                    tvAdd.setText(STR_ADD+resultsBean.getAdd()+STR_YUAN);
                    tvReduce.setText(STR_REDUCE+resultsBean.getReduce()+STR_YUAN);
                    // Deducted share of the total, e.g. add 300 and reduce 100 gives 100 / 400 =
                    // 0.25, so the bar shows 25; the float cast keeps the division from
                    // truncating, and if both are 0 the result is NaN, which the int cast turns
                    // into 0.
                    float fl_sup =  (float)resultsBean.getReduce() / (resultsBean.getAdd() + resultsBean.getReduce());
                    proAddReduce.setProgress((int) (fl_sup * 100));

                    list=achievementCloseBean.getData().getResults().getPerformance_list();
                    if (isUpdataData){
                        adapter.updateList(list);
                    }
                    else {
                        // A null or empty load-more page is taken as the end of the data, so
                        // pull-to-load stays off until the next refresh.
                        if (list != null && list.size() > 0) {
                            adapter.addList(list);
                        } else {
                            lvAchievementClose.setPullLoadEnable(false);
                        }
                    }
                } else {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    ToastUtils.ToastView(root.getError(), AchievementCloseActivity.this);
                }
            }
        });
    }

}

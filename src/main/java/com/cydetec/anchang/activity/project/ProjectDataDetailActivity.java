/*
 * Shows one project's sales statistics for a chosen date range: a summary block, a per-region bar
 * chart and a per-region ranking list. The range comes from intent extras or from the day, week,
 * month or custom tabs. Every range change goes through setData, which posts the project id, type
 * code and dates to the server and fills all three views from one response. The region part of
 * that response is kept in rankingBean, and setBarChart rebuilds the chart and ranking list from
 * it for the metric tab selected in status, so switching metrics needs no new request. The ranking
 * rows are drawn by the nested MyLvAdapter, which holds the same list object the activity assigns.
 */
package com.cydetec.anchang.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.MyBaseAdapter;
import com.cydetec.anchang.adapter.ProjectDataDetailStatisticsAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.BeanProjectDataDetailPage;
import com.cydetec.anchang.entity.ChartData;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.BarChartView;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.TimePopUpWindow2;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.anchang.view.XListViewFooter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//项目-数据详情
public class ProjectDataDetailActivity extends BaseActivity {

    /**
     * Metric codes held in status and matched in setBarChart; each one matches the radio button
     * with the same suffix, _0 to _4, in rg_project_data_detail.
     */
    private static final int register = 0;
    private static final int visit = 1;
    private static final int dupl_visit = 2;
    private static final int order = 3;
    private static final int sign = 4;

    /**
     * Injected by ViewUtils.inject in onCreate, so it is null before that call; it also serves as
     * the anchor view for every popup opened in show.
     */
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    /**
     * Outer list: the whole statistics page sits in its header view, and only the region ranking
     * rows are its items.
     */
    @ViewInject(R.id.xlv_project_data_detail)
    private XListView2 xlv_project_data_detail;


    private String title;
    private String projectId;
    private String specialId;
    /**
     * Range code sent to the server: "0" today, "1" this week, "2" this month, "3" custom.
     * initActionbar may overwrite it with null, which initDateTab turns back into "0".
     */
    private String type = "0";
    /**
     * Start of the range as yyyy/MM/dd text. Together with date_to it is set from the intent, the
     * date tabs or the custom popup.
     */
    private String date_form = "";
    private String date_to = "";
    private LinearLayout ll_page_data;

    private List<ChartData> chartDataList;
    private BarChartView barchart_project_data_detail;

    /**
     * Bar colours cycle by region index, so with six entries the seventh region (i = 6) reuses
     * bar_chart_0.
     */
    private static final int[] colors = {
            R.color.bar_chart_0,
            R.color.bar_chart_1,
            R.color.bar_chart_2,
            R.color.bar_chart_3,
            R.color.bar_chart_4,
            R.color.bar_chart_5};

    /**
     * Feeds the summary list in the header; setData keeps it at one entry at most, the project
     * totals from the latest response.
     */
    ProjectDataDetailStatisticsAdapter adapterProjectDataStatistics;
    List<BeanProjectDataDetailPage.DataBean.ProjectDataBean> mListBeanProjectDataDetail;
    private boolean isNoMoreData = false;
    // HeaderView
    private View headerView;
    private RadioButton rbtn_day_project;
    private RadioButton rbtn_week_project;
    private RadioButton rbtn_month_project;

    private RadioButton rbtn_date_custom;
    private RadioGroup rg_date_change_project;
    private MyListView list_data_statistics;

    private RadioGroup rg_project_data_detail;
    private RadioButton rbtn_project_data_detail_2;
    private int status = 0;//默认显示注册量

    //数据
    private MyLvAdapter mLvAdapter;
    /**
     * Rows of the ranking list. setNewList stores this reference in the adapter, so after a
     * reassignment here the adapter must be handed the new list, as setBarChart and setData do.
     */
    private List<BeanProjectDataDetailPage.CountBean.RegionListBean> mLvListBean;
    /**
     * Parsed region data from the last response, or null when the server sent none; setBarChart
     * does nothing while it is null.
     */
    BeanProjectDataDetailPage.RegionDataBeanXXXXX rankingBean;
    /**
     * Reset to 1 on every metric switch and on every confirmed custom range.
     */
    private int current_page = 1;

    /**
     * Counter read by progressbarDismiss; reset to 0 when a custom range is confirmed.
     */
    private int getDataCount = 0;

    /**
     * Shared formatter for the preset tabs. show parses the same pattern back, so the two patterns
     * must match or the custom-range check throws ParseException.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The init order matters. The intent extras must be read before initLv passes the dates to the
     * summary adapter. The header must be inflated before initLv looks up its list. initDateTab
     * runs last because checking a tab can call setData, which needs the lists, adapters and chart
     * list built above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_data_detail);
        ViewUtils.inject(this);
        initActionbar();
        initLvHeaderView();
        initLv();
        initTabLayout();

        initBarChart();

        initDateTab();
    }

    /**
     * Reads the launch extras into fields. A missing extra leaves null in its field; only title is
     * checked here, and type is repaired later in initDateTab.
     */
    private void initActionbar() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        projectId = intent.getStringExtra("projectId");
        specialId = intent.getStringExtra("specialId");
        if (title != null) {
            tv_header_text.setText(title);
        }
        type = intent.getStringExtra("type");

        date_form = intent.getStringExtra("dateForm");
        date_to = intent.getStringExtra("dateTo");
    }

    /**
     * Inflates the header layout holding the date tabs, summary list, metric tabs and bar chart,
     * and caches its views. They are not part of the activity layout, so they must be looked up on
     * headerView.
     */
    private void initLvHeaderView() {
        headerView = View.inflate(this, R.layout.layout_project_data_detail, null);

        rg_date_change_project = ViewHolder.get(headerView, R.id.rg_date_change_project);

        rbtn_day_project = ViewHolder.get(headerView, R.id.rbtn_day_project);
        rbtn_week_project = ViewHolder.get(headerView, R.id.rbtn_week_project);
        rbtn_month_project = ViewHolder.get(headerView, R.id.rbtn_month_project);
        rbtn_date_custom = ViewHolder.get(headerView, R.id.rbtn_date_custom);
        list_data_statistics = ViewHolder.get(headerView, R.id.list_data_statistics);

        rg_project_data_detail = ViewHolder.get(headerView, R.id.rg_project_data_detail);
        barchart_project_data_detail = ViewHolder.get(headerView, R.id.barchart_project_data_detail);
        rbtn_project_data_detail_2 = ViewHolder.get(headerView, R.id.rbtn_project_data_detail_2);
        ll_page_data = ViewHolder.get(headerView, R.id.ll_page_data);
    }

    /**
     * Builds both lists on empty backing lists. The header is added before setAdapter, since older
     * ListView versions reject addHeaderView after an adapter is set. Pull refresh and load-more
     * are both off, so the outer list never pages.
     */
    private void initLv() {
        mListBeanProjectDataDetail = new ArrayList<>();
        adapterProjectDataStatistics = new ProjectDataDetailStatisticsAdapter(this, mListBeanProjectDataDetail, date_form, date_to);
        list_data_statistics.setAdapter(adapterProjectDataStatistics);

        mLvListBean = new ArrayList<>();
        mLvAdapter = new MyLvAdapter(this, mLvListBean);
        xlv_project_data_detail.addHeaderView(headerView);//添加头部view
        xlv_project_data_detail.setAdapter(mLvAdapter);
        xlv_project_data_detail.setPullRefreshEnable(false);//true 才可以下拉刷新
        XListViewFooter xListViewFooter = xlv_project_data_detail.getFooterView();
        xlv_project_data_detail.setFooterView(xListViewFooter);
        xlv_project_data_detail.setPullLoadEnable(false);
    }

    /**
     * Wires the two tab groups. A date tab change computes its range from the current time and
     * reloads, while a metric tab change only redraws from the cached rankingBean. The custom
     * button uses a click listener instead, so it opens the popup on every tap, even when already
     * checked.
     */
    private void initTabLayout() {
        Calendar calDate = Calendar.getInstance();
        rbtn_week_project.setText("本周");
        rbtn_month_project.setText("本月");
        rbtn_date_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(tv_header_text);
            }
        });

        rg_date_change_project.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A fresh Calendar on each change, so every range is computed from the moment of
                // the tap.
                Calendar calDate = Calendar.getInstance();
                // With Monday as first day, setting DAY_OF_WEEK to MONDAY below moves back to this
                // week's Monday even on a Sunday. Under a Sunday-first week it would move forward
                // to the next day instead.
                calDate.setFirstDayOfWeek(Calendar.MONDAY);
                switch (checkedId) {
                    case R.id.rbtn_day_project://今天
                        // Both ends of the range are today's date.
                        type = "0";
                        String yesterday = sdf.format(calDate.getTime());
                        date_form = yesterday;
                        date_to = yesterday;
                        setData(type, date_form, date_to);
                        break;
                    case R.id.rbtn_week_project://本周
                        type = "1";
                        // The end date is formatted before set(), because set mutates calDate in
                        // place.
                        date_to = sdf.format(calDate.getTime());
                        calDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        date_form = sdf.format(calDate.getTime());
                        setData(type, date_form, date_to);
                        break;
                    case R.id.rbtn_month_project://本月
                        type = "2";
                        date_to = sdf.format(calDate.getTime());
                        // Moves to the first of the month, so on the 17th the range runs from the
                        // 1st to the 17th.
                        calDate.set(Calendar.DAY_OF_MONTH, 1);
                        date_form = sdf.format(calDate.getTime());
                        setData(type, date_form, date_to);
                        break;
                }
            }
        });
        rg_project_data_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_project_data_detail_0:
                        status = 0;
                        break;
                    case R.id.rbtn_project_data_detail_1:
                        status = 1;
                        break;
                    case R.id.rbtn_project_data_detail_2:
                        status = 2;
                        break;
                    case R.id.rbtn_project_data_detail_3:
                        status = 3;
                        break;
                    case R.id.rbtn_project_data_detail_4:
                        status = 4;
                        break;
                }
                // Redraws from rankingBean without a new request; if no region data has been
                // loaded, this does nothing.
                setBarChart(status);
                current_page = 1;
            }
        });
    }

    /**
     * chartDataList is created once and is only cleared and refilled later, so the chart is always
     * given the same list object.
     */
    private void initBarChart() {
        chartDataList = new ArrayList<>();
        barchart_project_data_detail.setDataList(chartDataList);
    }

    /**
     * Selects the tab matching the launch type. Checking a preset button fires the group listener
     * when the checked button changes, and that reload recomputes the range from today, replacing
     * launch dates for types 1 and 2. Types 0 and 3 also load directly below. The custom button
     * has no case in the group listener, so only this call loads the launch range for type 3.
     */
    private void initDateTab() {
        type = type == null ? "0" : type;

        if (type.equals("0")) {
            rbtn_day_project.setChecked(true);
        } else if (type.equals("1")) {
            rbtn_week_project.setChecked(true);
        } else if (type.equals("2")) {
            rbtn_month_project.setChecked(true);
        } else if (type.equals("3")) {
            rbtn_date_custom.setChecked(true);
        }
        if (type.equals("0")) {
            setData(type, date_form, date_to);
        }
        if (type.equals("3")) {
            setData(type, date_form, date_to);
        }
    }

    /**
     * Restores the preset tab for type when the custom popup is cancelled. Re-checking a preset
     * that is not checked fires the group listener and reloads that range. Type "3" matches no
     * branch, so the tabs stay as they are.
     */
    private void setDateTab() {
        if (type.equals("0")) {
            rbtn_day_project.setChecked(true);
        } else if (type.equals("1")) {
            rbtn_week_project.setChecked(true);
        } else if (type.equals("2")) {
            rbtn_month_project.setChecked(true);
        }
    }

    // the end date is always taken from the date_to field
    private void setData(final String type, final String date_from, String dateTo) {
        //清除之前数据
        mListBeanProjectDataDetail.clear();
        // The summary list is emptied at once, so old totals are not shown while the request runs.
        adapterProjectDataStatistics.notifyDataSetChanged();

        // The progress bar and hidden list take effect on the next main-thread message; both
        // callbacks below dismiss the bar and show the list again.
        new Handler().post(new Runnable() {
            public void run() {
                if (progressbar != null) {
                    progressbar.show();
                }
                xlv_project_data_detail.setVisibility(View.INVISIBLE);
            }
        });

        // Sends projectId, the type code and the range start; the end date comes from the field,
        // as noted above.
        ApiClient.newBuild().postDataProject(projectId, type, date_from, date_to).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.dismiss();
                xlv_project_data_detail.setVisibility(View.VISIBLE);
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressbar.dismiss();
                xlv_project_data_detail.setVisibility(View.VISIBLE);
                String result = arg0.result;
                System.out.println(result);
                BeanProjectDataDetailPage bean = null;
                try {
                    // Parsing with org.json first rejects a body that is not a JSON object before
                    // fastjson runs; the token check then receives the raw text.
                    JSONObject object = new JSONObject(result);
                    //判断是否是 token失效
                    JsonUtil.isTokenInvalid(ProjectDataDetailActivity.this, result);

                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                try {
                    // fastjson maps the whole body. Any failure shows the data-error toast and
                    // leaves the chart and ranking untouched.
                    bean = JSON.parseObject(result, BeanProjectDataDetailPage.class);
                } catch (Exception e) {
                    System.out.println(e);
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    return;
                }
                BeanProjectDataDetailPage.DataBean.ProjectDataBean projectDataBean = bean.getData().getProject_data();
                mListBeanProjectDataDetail.clear();
                // The summary adapter gets a one-item list holding the project totals, along with
                // this request's range and type.
                mListBeanProjectDataDetail.add(projectDataBean);
                adapterProjectDataStatistics.setNewList(mListBeanProjectDataDetail, date_from, date_to, type);

                String strRegion = bean.getData().getRegion_data();
                // The server sends the literal "[]" when there is no region data. In that case the
                // ranking section is hidden, and the cached ranking and region rows are cleared.
                if (strRegion.equals("[]")) {
                    ll_page_data.setVisibility(View.INVISIBLE);
                    rankingBean = null;
                    mLvListBean = new ArrayList<>();
                    mLvAdapter.setNewList(mLvListBean);
                } else {
                    ll_page_data.setVisibility(View.VISIBLE);
                    rankingBean = JSON.parseObject(strRegion, BeanProjectDataDetailPage.RegionDataBeanXXXXX.class);

                    // When the repeat-visit counts parse to null, that metric tab is hidden. If
                    // that tab was selected, checking tab 0 fires the metric listener, which sets
                    // status to register and redraws, so the call below also draws register data.
                    BeanProjectDataDetailPage.CountBean duplVisitBeen = JSON.parseObject(rankingBean.getDupl_visit_count(), BeanProjectDataDetailPage.CountBean.class);
                    if (duplVisitBeen == null) {
                        rbtn_project_data_detail_2.setVisibility(View.GONE);
                        if (status == dupl_visit) {
                            rg_project_data_detail.check(R.id.rbtn_project_data_detail_0);
                        }
                    } else {
                        rbtn_project_data_detail_2.setVisibility(View.VISIBLE);
                    }

                    // Draws the currently selected metric from the newly parsed rankingBean.
                    setBarChart(status);
                }

            }
        });

    }

    /**
     * Rebuilds the chart bars and ranking rows for one metric from rankingBean. Each case parses
     * its own JSON string into a CountBean and sums the region counts. It then adds one bar per
     * region with its count, its share in percent and a cycling colour. Example: counts 3 and 1
     * give a sum of 4 and shares of 75 and 25. All-zero counts give shares of 0 instead of
     * dividing by zero.
     */
    private void setBarChart(int status) {
        int sum = 0;
        if (rankingBean != null) {
            // Empties the list object the adapter holds, which is also the one last assigned to
            // mLvListBean; the chosen case then swaps in its own region list.
            mLvAdapter.clear();
            chartDataList.clear();
            switch (status) {
                case register://注册量
                    BeanProjectDataDetailPage.CountBean registerBeen = JSON.parseObject(rankingBean.getRegister_count(), BeanProjectDataDetailPage.CountBean.class);
                    for (int i = 0; i < registerBeen.getRegion_data().size(); i++) {
                        // Integer.parseInt throws NumberFormatException for a count that is not an
                        // integer, and nothing here catches it.
                        sum = sum + Integer.parseInt(registerBeen.getRegion_data().get(i).getNum());
                    }
                    for (int i = 0; i < registerBeen.getRegion_data().size(); i++) {
                        // num is a float, so num / sum is real division; with two ints, 1 / 4
                        // would give 0.
                        float num = Float.parseFloat(registerBeen.getRegion_data().get(i).getNum());
                        ChartData chartData = new ChartData(
                                registerBeen.getRegion_data().get(i).getRegion_name(),
                                Integer.parseInt(registerBeen.getRegion_data().get(i).getNum()),
                                sum == 0 ? 0 : num / sum * 100,
                                colors[i % colors.length]);
                        chartData.setNumUnit("个");
                        chartDataList.add(chartData);
                    }
                    // This metric's region list becomes the ranking rows, handed to the adapter
                    // after the switch.
                    mLvListBean = registerBeen.getRegion_list();
                    break;
                case visit://带看量
                    // Same steps as the register case, applied to the visit counts.
                    BeanProjectDataDetailPage.CountBean visitBeen = JSON.parseObject(rankingBean.getVisit_count(), BeanProjectDataDetailPage.CountBean.class);
                    for (int i = 0; i < visitBeen.getRegion_data().size(); i++) {
                        sum = sum + Integer.parseInt(visitBeen.getRegion_data().get(i).getNum());
                    }
                    for (int i = 0; i < visitBeen.getRegion_data().size(); i++) {
                        float num = Float.parseFloat(visitBeen.getRegion_data().get(i).getNum());
                        ChartData chartData = new ChartData(
                                visitBeen.getRegion_data().get(i).getRegion_name(),
                                Integer.parseInt(visitBeen.getRegion_data().get(i).getNum()),
                                sum == 0 ? 0 : num / sum * 100,
                                colors[i % colors.length]);
                        chartData.setNumUnit("个");
                        chartDataList.add(chartData);
                    }
                    mLvListBean = visitBeen.getRegion_list();
                    break;
                case dupl_visit://重复带看量
                    // Same steps, applied to the repeat-visit counts; setData hides this tab when
                    // they parse to null.
                    BeanProjectDataDetailPage.CountBean duplVisitBeen = JSON.parseObject(rankingBean.getDupl_visit_count(), BeanProjectDataDetailPage.CountBean.class);
                    for (int i = 0; i < duplVisitBeen.getRegion_data().size(); i++) {
                        sum = sum + Integer.parseInt(duplVisitBeen.getRegion_data().get(i).getNum());
                    }
                    for (int i = 0; i < duplVisitBeen.getRegion_data().size(); i++) {
                        float num = Float.parseFloat(duplVisitBeen.getRegion_data().get(i).getNum());
                        ChartData chartData = new ChartData(
                                duplVisitBeen.getRegion_data().get(i).getRegion_name(),
                                Integer.parseInt(duplVisitBeen.getRegion_data().get(i).getNum()),
                                sum == 0 ? 0 : num / sum * 100,
                                colors[i % colors.length]);
                        chartData.setNumUnit("个");
                        chartDataList.add(chartData);
                    }
                    mLvListBean = duplVisitBeen.getRegion_list();
                    break;
                case order://认购量
                    // Same steps, applied to the subscription counts.
                    BeanProjectDataDetailPage.CountBean orderBeen = JSON.parseObject(rankingBean.getOrder_count(), BeanProjectDataDetailPage.CountBean.class);
                    for (int i = 0; i < orderBeen.getRegion_data().size(); i++) {
                        sum = sum + Integer.parseInt(orderBeen.getRegion_data().get(i).getNum());
                    }
                    for (int i = 0; i < orderBeen.getRegion_data().size(); i++) {
                        float num = Float.parseFloat(orderBeen.getRegion_data().get(i).getNum());
                        ChartData chartData = new ChartData(
                                orderBeen.getRegion_data().get(i).getRegion_name(),
                                Integer.parseInt(orderBeen.getRegion_data().get(i).getNum()),
                                sum == 0 ? 0 : num / sum * 100,
                                colors[i % colors.length]);
                        chartData.setNumUnit("个");
                        chartDataList.add(chartData);
                    }
                    mLvListBean = orderBeen.getRegion_list();
                    break;
                case sign://签约量
                    // Same steps, applied to the signing counts.
                    BeanProjectDataDetailPage.CountBean signBeen = JSON.parseObject(rankingBean.getSign_count(), BeanProjectDataDetailPage.CountBean.class);
                    for (int i = 0; i < signBeen.getRegion_data().size(); i++) {
                        sum = sum + Integer.parseInt(signBeen.getRegion_data().get(i).getNum());
                    }
                    for (int i = 0; i < signBeen.getRegion_data().size(); i++) {
                        float num = Float.parseFloat(signBeen.getRegion_data().get(i).getNum());
                        ChartData chartData = new ChartData(
                                signBeen.getRegion_data().get(i).getRegion_name(),
                                Integer.parseInt(signBeen.getRegion_data().get(i).getNum()),
                                sum == 0 ? 0 : num / sum * 100,
                                colors[i % colors.length]);
                        chartData.setNumUnit("个");
                        chartDataList.add(chartData);
                    }
                    mLvListBean = signBeen.getRegion_list();
                    break;
            }
            // Both views are refreshed once after the switch; an unknown status leaves the chart
            // list empty.
            barchart_project_data_detail.setDataList(chartDataList);
            mLvAdapter.setNewList(mLvListBean);
        }
    }


    /**
     * Opens a full-screen, focusable popup for picking a custom start and end date. Each date
     * field opens a TimePopUpWindow2 seeded with its current text. Confirming validates the pair
     * and reloads with type "3".
     */
    public void show(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.test2, null);
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.mengban));
        final TextView tv_start_time = (TextView) contentView.findViewById(R.id
                .tv_start_time);
        final TextView tv_end_time = (TextView) contentView.findViewById(R.id
                .tv_end_time);
        // For a custom type with no start set yet, both fields default to today. Otherwise they
        // show the current range, so a preset range can be adjusted.
        if (date_form.equals("") && type.equals("3")) {
            Calendar calDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            tv_start_time.setText(sdf.format(calDate.getTime()));
            tv_end_time.setText(sdf.format(calDate.getTime()));
        } else {
            tv_start_time.setText(date_form);
            tv_end_time.setText(date_to);
        }
        Button bt_positive = (Button) contentView.findViewById(R.id.bt_positive);
        Button bt_negative = (Button) contentView.findViewById(R.id.bt_negative);
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the start field itself and its current text as the starting
                // value.
                TimePopUpWindow2 timePopUpWindow2 = new TimePopUpWindow2("起始时间",
                        ProjectDataDetailActivity.this,
                        tv_start_time, tv_start_time.getText().toString());
                timePopUpWindow2.showAtLocation(tv_header_text,
                        Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start field, for the end field.
                TimePopUpWindow2 timePopUpWindow2 = new TimePopUpWindow2("终止时间",
                        ProjectDataDetailActivity.this, tv_end_time,
                        tv_end_time.getText().toString());
                timePopUpWindow2.showAtLocation(tv_header_text,
                        Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are copied into date_form and date_to before validation, so even a
                // rejected range is stored in them.
                date_form = tv_start_time.getText().toString();
                date_to = tv_end_time.getText().toString();


                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy/MM/dd");
                try {
                    Date d1 = sdf.parse(date_form);
                    Date d2 = sdf.parse(date_to);

                    // Equal dates pass. Only a start after the end is rejected, and the popup
                    // stays open so the user can correct it.
                    if (d1.after(d2)) {
                        ToastUtils.ToastView("起始时间不可大于终止时间！", getApplicationContext());
                        return;
                    }
                    popWindow.dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 接口调用开始
                type = "3";
                current_page = 1;
                getDataCount = 0;
                mLvAdapter.clear();
                setData(type, date_form, date_to);
            }
        });
        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves date_form and date_to unchanged and restores the preset tab.
                popWindow.dismiss();
                setDateTab();
            }
        });
        popWindow.showAtLocation(tv_header_text,
                Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * ViewUtils binds this method to the back area of the activity layout.
     */
    @OnClick(R.id.ll_back)
    public void back(View view) {
        finish();
    }

    /**
     * Dismisses the progress bar only from the second call on. Starting from 0, the first call
     * raises the count to 1 and returns; the second raises it to 2 and dismisses.
     */
    public void progressbarDismiss() {
        getDataCount++;
        if (getDataCount >= 2) {
            progressbar.dismiss();
        }

    }

    /**
     * Draws one ranking row per region, each with five metric cells. It keeps the caller's list
     * instead of a copy, so clear() and addNewList change that same list.
     */
    private static class MyLvAdapter extends MyBaseAdapter {

        private Context context;
        private List<BeanProjectDataDetailPage.CountBean.RegionListBean> mList;
        private BeanProjectDataDetailPage.CountBean.RegionListBean listBean;

        public MyLvAdapter(Context context, List<BeanProjectDataDetailPage.CountBean.RegionListBean> list) {
            this.context = context;
            mList = list;
        }

        /**
         * Replaces the reference, not the contents, so later clear() calls empty the list passed
         * in here.
         */
        public void setNewList(List<BeanProjectDataDetailPage.CountBean.RegionListBean> list) {
            mList = list;
            notifyDataSetChanged();

        }


        /**
         * Appends to the current list; a null list is ignored and triggers no refresh.
         */
        public void addNewList(List<BeanProjectDataDetailPage.CountBean.RegionListBean> list) {
            if (list != null) {
                for (BeanProjectDataDetailPage.CountBean.RegionListBean resultBean : list) {
                    mList.add(resultBean);
                }
                notifyDataSetChanged();
            }

        }

        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public BeanProjectDataDetailPage.CountBean.RegionListBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows carry no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row caches its views once in a MyViewHolder tag, and a
            // reused row reads that tag back, so every cell is rebound from the current item.
            MyViewHolder myViewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_project_data_detail, null);
                myViewHolder = new MyViewHolder();

                myViewHolder.tv_region_name = (TextView) ViewHolder.get(convertView, R.id.tv_region_name);

                myViewHolder.text_register_inc = (TextView) ViewHolder.get(convertView, R.id.text_register_inc);
                myViewHolder.iv_register_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_register_label);
                myViewHolder.text_register_count = (TextView) ViewHolder.get(convertView, R.id.text_register_count);

                myViewHolder.text_visit_inc = (TextView) ViewHolder.get(convertView, R.id.text_visit_inc);
                myViewHolder.iv_visit_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_visit_label);
                myViewHolder.text_visit_count = (TextView) ViewHolder.get(convertView, R.id.text_visit_count);

                myViewHolder.lay_duplicate_visit = (RelativeLayout) ViewHolder.get(convertView, R.id.lay_duplicate_visit);
                myViewHolder.text_duplicate_visit_inc = (TextView) ViewHolder.get(convertView, R.id.text_duplicate_visit_inc);
                myViewHolder.iv_duplicate_visit_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_duplicate_visit_label);
                myViewHolder.text_duplicate_visit_count = (TextView) ViewHolder.get(convertView, R.id.text_duplicate_visit_count);

                myViewHolder.text_order_inc = (TextView) ViewHolder.get(convertView, R.id.text_order_inc);
                myViewHolder.iv_order_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_order_label);
                myViewHolder.text_order_count = (TextView) ViewHolder.get(convertView, R.id.text_order_count);

                myViewHolder.text_sign_inc = (TextView) ViewHolder.get(convertView, R.id.text_sign_inc);
                myViewHolder.iv_sign_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_sign_label);
                myViewHolder.text_sign_count = (TextView) ViewHolder.get(convertView, R.id.text_sign_count);

                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            listBean = mList.get(position);

            if (listBean != null) {
                myViewHolder.tv_region_name.setText(listBean.getRegion_name());
                // initView comes from MyBaseAdapter and receives a cell's increment and count plus
                // its views. Only the repeat-visit cell passes its container layout; the other
                // cells pass null.
                initView(listBean.getRegister_count_inc(), listBean.getRegister_count(), myViewHolder.text_register_inc, myViewHolder.text_register_count, myViewHolder.iv_register_label, null, context);
                initView(listBean.getVisit_count_inc(), listBean.getVisit_count(), myViewHolder.text_visit_inc, myViewHolder.text_visit_count, myViewHolder.iv_visit_label, null, context);
                initView(listBean.getDupl_visit_count_inc(), listBean.getDupl_visit_count(), myViewHolder.text_duplicate_visit_inc, myViewHolder.text_duplicate_visit_count, myViewHolder.iv_duplicate_visit_label, myViewHolder.lay_duplicate_visit, context);
                initView(listBean.getOrder_count_inc(), listBean.getOrder_count(), myViewHolder.text_order_inc, myViewHolder.text_order_count, myViewHolder.iv_order_label, null, context);
                initView(listBean.getSign_count_inc(), listBean.getSign_count(), myViewHolder.text_sign_inc, myViewHolder.text_sign_count, myViewHolder.iv_sign_label, null, context);
            }
            return convertView;
        }

        /**
         * Holds one row's views, so the lookups run only when a row is inflated.
         */
        private static class MyViewHolder {
            TextView tv_region_name;

            TextView text_register_inc;
            HouseTypeImageView iv_register_label;
            TextView text_register_count;

            TextView text_visit_inc;
            HouseTypeImageView iv_visit_label;
            TextView text_visit_count;

            RelativeLayout lay_duplicate_visit;
            TextView text_duplicate_visit_inc;
            HouseTypeImageView iv_duplicate_visit_label;
            TextView text_duplicate_visit_count;

            TextView text_order_inc;
            HouseTypeImageView iv_order_label;
            TextView text_order_count;

            TextView text_sign_inc;
            HouseTypeImageView iv_sign_label;
            TextView text_sign_count;
        }


    }
}

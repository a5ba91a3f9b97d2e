/*
 * Shows one project's statistics for a chosen date range as a summary list, a per-region bar chart
 * and a per-region ranking list. onCreate reads the project and range from the launching Intent,
 * builds a list header that holds the date tabs, summary list and chart, then checks the matching
 * date tab. Checking a day, week or month tab, or confirming the custom-range popup, calls
 * setData, which posts the range to the server and parses the reply. The reply's region part is
 * kept in rankingBean, and setBarChart turns the count picked by the metric tabs into bars and
 * ranking rows. The fields type, date_form, date_to and status are shared by the tabs, the popup,
 * the request and the chart.
 */
package com.cydetec.anchang.activity.project.projectData;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDataDetailActivity extends BaseActivity {
    /**
     * Outer scrolling list. Its header is headerView and its rows are the region ranking from
     * mLvAdapter. It is injected by ViewUtils.inject, so it is null until onCreate has run that
     * call.
     */
    @ViewInject(R.id.xlv_project_data_detail)
    private XListView2 xlv_project_data_detail;
    /**
     * Inflated separately from the content view, so the header widgets below are looked up in it
     * by initLvHeaderView rather than injected.
     */
    private View headerView;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    private BarChartView barchart_project_data_detail;
    private RadioGroup rg_date_change_project;

    private RadioGroup rg_project_data_detail;
    private LinearLayout ll_page_data;
    private RadioButton rbtn_day_project;
    private RadioButton rbtn_week_project;
    private RadioButton rbtn_month_project;
    private RadioButton rbtn_date_custom;
    private RadioButton rbtn_project_data_detail_2;

    /**
     * Summary list adapter; after each reply its list holds exactly one ProjectDataBean.
     */
    ProjectDataDetailStatisticsAdapter adapterProjectDataStatistics;
    List<BeanProjectDataDetailPage.DataBean.ProjectDataBean> mListBeanProjectDataDetail;
    private MyListView list_data_statistics;

    /**
     * Starts as the list handed to mLvAdapter, then is replaced in setBarChart by the chosen
     * count's region_list, which the adapter then holds by reference.
     */
    private List<BeanProjectDataDetailPage.CountBean.RegionListBean> mLvListBean;
    private MyLvAdapter mLvAdapter;
    private List<ChartData> chartDataList;
    /**
     * Bar i takes colors[i % 6], so with eight regions bar 6 reuses colors[0] and bar 7 reuses
     * colors[1].
     */
    private static final int[] colors = { R.color.bar_chart_0, R.color.bar_chart_1, R.color.bar_chart_2, R.color.bar_chart_3, R.color.bar_chart_4, R.color.bar_chart_5 };
    /**
     * Values of status, one per metric tab in the order handled by rg_project_data_detail's
     * listener and the switch in setBarChart.
     */
    private static final int register = 0;
    private static final int visit = 1;
    private static final int dupl_visit = 2;
    private static final int order = 3;
    private static final int sign = 4;
    /**
     * Region data from the last reply that had any. It is null before the first reply and after a
     * reply whose region data is "[]", and while null setBarChart does nothing.
     */
    BeanProjectDataDetailPage.RegionDataBeanXXXXX rankingBean;

    private String projectId;//项目Id
    private String specialId;
    private String title;//页面标题

    /**
     * Selected metric. It is kept across date changes, so a new reply is drawn for the same
     * metric.
     */
    private int status=0;
    /**
     * Same pattern the custom-range popup parses, so tab-built and picked dates compare alike.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Range kind sent with the request: "0" day, "1" week, "2" month, "3" custom range.
     */
    private String type="0";
    /**
     * Start and end of the range as yyyy/MM/dd text. initActionbar overwrites both with the Intent
     * extras.
     */
    private String date_form="";
    private String date_to="";
    private boolean isNoMoreData=false;
    private int current_page=1;
    /**
     * Counts calls to progressbarDismiss; reset to 0 when a custom range is confirmed.
     */
    private int getDataCount=0;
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
     * Reads all screen inputs from the Intent. The title is applied only when present, so a
     * missing extra leaves the layout's header text.
     */
    private void initActionbar() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        projectId = intent.getStringExtra("projectId");
        specialId = intent.getStringExtra("specialId");
        if(title != null){
            tv_header_text.setText(title);
        }
        // Absent extras give null; initDateTab turns a null type into "0".
        type=intent.getStringExtra("type");
        date_form=intent.getStringExtra("dateForm");
        date_to=intent.getStringExtra("dateTo");
    }

    private void initLvHeaderView() {
        headerView = View.inflate(this, R.layout.layout_project_data_detail, null);
        rg_date_change_project=(RadioGroup)ViewHolder.get(headerView,R.id.rg_date_change_project);
        rbtn_day_project = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_day_project);
        rbtn_week_project = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_week_project);
        rbtn_month_project = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_month_project);
        rbtn_date_custom = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_date_custom);
        list_data_statistics=(MyListView)ViewHolder.get(headerView,R.id.list_data_statistics);
        rg_project_data_detail=(RadioGroup)ViewHolder.get(headerView,R.id.rg_project_data_detail);
        barchart_project_data_detail =(BarChartView)ViewHolder.get(headerView,R.id.barchart_project_data_detail);
        rbtn_project_data_detail_2=(RadioButton)ViewHolder.get(headerView,R.id.rbtn_project_data_detail_2);
        ll_page_data=(LinearLayout)ViewHolder.get(headerView,R.id.ll_page_data);
    }
    /**
     * Pull-to-refresh and load-more are both turned off, so every row comes from a single reply
     * and the list only scrolls.
     */
    private void initLv() {
        mListBeanProjectDataDetail=new ArrayList<>();
        adapterProjectDataStatistics=new ProjectDataDetailStatisticsAdapter(this,mListBeanProjectDataDetail,date_form,date_to);
        list_data_statistics.setAdapter(adapterProjectDataStatistics);
        mLvListBean = new ArrayList<>();
        mLvAdapter = new MyLvAdapter(this, mLvListBean);
        xlv_project_data_detail.addHeaderView(headerView);
        xlv_project_data_detail.setAdapter(mLvAdapter);
        xlv_project_data_detail.setPullRefreshEnable(false);
        XListViewFooter footerView=xlv_project_data_detail.getFooterView();
        xlv_project_data_detail.setFooterView(footerView);
        xlv_project_data_detail.setPullLoadEnable(false);
    }
    /**
     * The custom tab opens the popup on click instead of in the checked-change listener. A click
     * also fires when that tab is already checked, where a checked change would not.
     */
    private void initTabLayout() {
        Calendar c= Calendar.getInstance();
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
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Calendar date = Calendar.getInstance();
                // Monday-first weeks make setting DAY_OF_WEEK to MONDAY go back to this week's
                // Monday. On a Sunday the range starts six days earlier, whereas with Sunday-first
                // weeks Monday would land the next day, after date_to.
                date.setFirstDayOfWeek(Calendar.MONDAY);
                switch (i) {
                    case R.id.rbtn_day_project:
                        // Day range: start and end are both today.
                        type = "0";
                        String today = sdf.format(date.getTime());
                        date_form = today;
                        date_to = today;
                        setData(type, date_form, date_to);

                        break;
                    case R.id.rbtn_week_project:
                        type = "1";
                        date_to = sdf.format(date.getTime());
                        date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        date_form = sdf.format(date.getTime());
                        setData(type, date_form, date_to);
                        break;

                    case R.id.rbtn_month_project:
                        // Month range runs from the 1st of the current month through today.
                        type = "2";
                        date_to = sdf.format(date.getTime());
                        date.set(Calendar.DAY_OF_MONTH,1);
                        date_form = sdf.format(date.getTime());
                        setData(type, date_form, date_to);
                        break;
                    // The custom tab has no case here; its data loads only from the popup's
                    // confirm button or from initDateTab.
                    default:
                        break;
                }
            }
        });
        // Changing the metric redraws from the cached rankingBean without a new request.
        rg_project_data_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rbtn_project_data_detail_0:
                        status=0;
                        break;
                    case R.id.rbtn_project_data_detail_1:
                        status=1;
                        break;
                    case R.id.rbtn_project_data_detail_2:
                        status=2;
                        break;
                    case R.id.rbtn_project_data_detail_3:
                        status=3;
                        break;
                    case R.id.rbtn_project_data_detail_4:
                        status=4;
                        break;
                    default:break;
                }
                setBarChart(status);
                current_page=1;
            }
        });


    }
    /**
     * The chart gets the empty list now; setBarChart refills this same list object and hands it
     * over again.
     */
    private void initBarChart() {
        chartDataList = new ArrayList<>();
        barchart_project_data_detail.setDataList(chartDataList);
    }

    /**
     * Checking a tab fires the listener from initTabLayout. For week and month that listener
     * recomputes the range from today and loads, so the Intent's dates are not used for those. For
     * "0" the load is also sent directly, which covers a day tab that starts checked and so fires
     * no change. For "3" the listener has no case, so the Intent's range is loaded here. Any other
     * value checks no tab and loads nothing.
     */
    private void initDateTab(){
        type=type==null?"0":type;
        if(type.equals("0")){
            rbtn_day_project.setChecked(true);
        }else if(type.equals("1")){
            rbtn_week_project.setChecked(true);
        }else if(type.equals("2")){
            rbtn_month_project.setChecked(true);
        }else if(type.equals("3")){
            rbtn_date_custom.setChecked(true);
        }
        if(type.equals("0")){
            setData(type,date_form,date_to);
        }
        if(type.equals("3")){
            setData(type,date_form,date_to);
        }

    }
    /**
     * Used when the popup is cancelled, to re-check the tab for the current type. For "3" nothing
     * is checked and the custom tab stays selected. Re-checking an already checked tab fires no
     * change and no reload.
     */
    private void setDateTab() {
        if(type.equals("0")){
            rbtn_day_project.setChecked(true);
        }else if(type.equals("1")){
            rbtn_week_project.setChecked(true);
        }else if(type.equals("2")){
            rbtn_month_project.setChecked(true);
        }
    }

    //统计数据的列表
    private void setData(final String type,final String date_from,String dateTo) {
        mListBeanProjectDataDetail.clear();
        adapterProjectDataStatistics.notifyDataSetChanged();
        // The progress bar and list hiding run on a later pass of the main loop, not inside this
        // call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (progressbar != null) {
                    progressbar.show();
                }
                xlv_project_data_detail.setVisibility(View.INVISIBLE);
            }
        });
        ApiClient.newBuild().postDataProject(projectId,type,date_from,date_to).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                progressbar.dismiss();
                xlv_project_data_detail.setVisibility(View.VISIBLE);
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                xlv_project_data_detail.setVisibility(View.VISIBLE);
                String result = responseInfo.result;
                System.out.println(result);
                try {
                    // Builds a JSONObject only to check that the reply is a JSON object. Any other
                    // text shows the data-error toast and stops before the page is touched.
                    new JSONObject(result);
                    JsonUtil.isTokenInvalid(ProjectDataDetailActivity.this, result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                BeanProjectDataDetailPage projectDataDetailPage;
                try{
                    // A reply that cannot be bound to the page bean also ends with the data-error
                    // toast.
                    projectDataDetailPage = JSON.parseObject(result,BeanProjectDataDetailPage.class);
                }catch(Exception e){
                    System.out.println(e);
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    return;
                }
                BeanProjectDataDetailPage.DataBean.ProjectDataBean projectData = projectDataDetailPage.getData().getProject_data();
                // The summary list is emptied again here and holds just this reply's project data.
                mListBeanProjectDataDetail.clear();
                mListBeanProjectDataDetail.add(projectData);

                adapterProjectDataStatistics.setNewList(mListBeanProjectDataDetail,date_from,date_to,type);
                String regionData = projectDataDetailPage.getData().getRegion_data();
                // A literal "[]" means the region breakdown is empty. The region section is hidden
                // and the previous ranking and region rows are dropped.
                if(regionData.equals("[]")){
                    ll_page_data.setVisibility(View.INVISIBLE);
                    rankingBean = null;
                    mLvAdapter.clear();
                    return;
                }else {
                    ll_page_data.setVisibility(View.VISIBLE);
                }
                // Each metric inside the region data is itself a JSON string, parsed again here
                // and in setBarChart.
                rankingBean = JSON.parseObject(regionData, BeanProjectDataDetailPage.RegionDataBeanXXXXX.class);
                BeanProjectDataDetailPage.CountBean dupl_visit_count =  JSON.parseObject(rankingBean.getDupl_visit_count(), BeanProjectDataDetailPage.CountBean.class);
                // With no repeat-visit count its tab is hidden. If that tab was the selected
                // metric, tab 0 is checked, which fires the metric listener and redraws with
                // status 0; the call below then draws status 0 again.
                if (dupl_visit_count == null) {
                    rbtn_project_data_detail_2.setVisibility(View.GONE);
                    if (status == dupl_visit) {
                        rg_project_data_detail.check(R.id.rbtn_project_data_detail_0);
                    }
                } else {
                    rbtn_project_data_detail_2.setVisibility(View.VISIBLE);
                }
                // Redraws with the current metric so a date change keeps the user's chosen view.
                setBarChart(status);
            }
        });

    }
    /**
     * Every case runs the same steps on a different count. It sums the region numbers, then adds
     * one bar per region with its number and its share in percent. For numbers 3 and 1 the total
     * is 4, giving 75 and 25. A total of 0 gives every bar 0, which avoids NaN from 0/0 in float.
     */
    private void setBarChart(int status){
        if(rankingBean==null){
            return;
        }
        // The adapter still holds the previous region list by reference, so this empties that list
        // before a new one replaces it.
        mLvAdapter.clear();
        chartDataList.clear();
        switch (status) {
            case register:
                BeanProjectDataDetailPage.CountBean register_count = JSON.parseObject(rankingBean.getRegister_count(), BeanProjectDataDetailPage.CountBean.class);
                int total = 0;
                for (int i = 0; i < register_count.getRegion_data().size(); i++) {
                    total += Integer.parseInt(register_count.getRegion_data().get(i).getNum());
                }
                for (int i = 0; i < register_count.getRegion_data().size(); i++) {
                    float num = Float.parseFloat(register_count.getRegion_data().get(i).getNum());
                    ChartData cd = new ChartData(register_count.getRegion_data().get(i).getRegion_name(), Integer.parseInt(register_count.getRegion_data().get(i).getNum()), total == 0 ? 0 : num / total * 100, colors[i % colors.length]);
                    cd.setNumUnit("个");
                    chartDataList.add(cd);
                }
                // The ranking rows become this metric's region list; the adapter receives it at
                // the end.
                mLvListBean = register_count.getRegion_list();
                break;
            case visit:
                BeanProjectDataDetailPage.CountBean visit_count = JSON.parseObject(rankingBean.getVisit_count(), BeanProjectDataDetailPage.CountBean.class);
                total = 0;
                for (int i = 0; i < visit_count.getRegion_data().size(); i++) {
                    total += Integer.parseInt(visit_count.getRegion_data().get(i).getNum());
                }
                for (int i = 0; i < visit_count.getRegion_data().size(); i++) {
                    float num = Float.parseFloat(visit_count.getRegion_data().get(i).getNum());
                    ChartData cd = new ChartData(visit_count.getRegion_data().get(i).getRegion_name(), Integer.parseInt(visit_count.getRegion_data().get(i).getNum()), total == 0 ? 0 : num / total * 100, colors[i % colors.length]);
                    cd.setNumUnit("个");
                    chartDataList.add(cd);
                }
                mLvListBean = visit_count.getRegion_list();
                break;
            case dupl_visit:
                BeanProjectDataDetailPage.CountBean dupl_visit_count = JSON.parseObject(rankingBean.getDupl_visit_count(), BeanProjectDataDetailPage.CountBean.class);
                total = 0;
                for (int i = 0; i < dupl_visit_count.getRegion_data().size(); i++) {
                    total += Integer.parseInt(dupl_visit_count.getRegion_data().get(i).getNum());
                }
                for (int i = 0; i < dupl_visit_count.getRegion_data().size(); i++) {
                    float num = Float.parseFloat(dupl_visit_count.getRegion_data().get(i).getNum());
                    ChartData cd = new ChartData(dupl_visit_count.getRegion_data().get(i).getRegion_name(), Integer.parseInt(dupl_visit_count.getRegion_data().get(i).getNum()), total == 0 ? 0 : num / total * 100, colors[i % colors.length]);
                    cd.setNumUnit("个");
                    chartDataList.add(cd);
                }
                mLvListBean = dupl_visit_count.getRegion_list();
                break;
            case order:
                BeanProjectDataDetailPage.CountBean order_count = JSON.parseObject(rankingBean.getOrder_count(), BeanProjectDataDetailPage.CountBean.class);
                total = 0;
                for (int i = 0; i < order_count.getRegion_data().size(); i++) {
                    total += Integer.parseInt(order_count.getRegion_data().get(i).getNum());
                }
                for (int i = 0; i < order_count.getRegion_data().size(); i++) {
                    float num = Float.parseFloat(order_count.getRegion_data().get(i).getNum());
                    ChartData cd = new ChartData(order_count.getRegion_data().get(i).getRegion_name(), Integer.parseInt(order_count.getRegion_data().get(i).getNum()), total == 0 ? 0 : num / total * 100, colors[i % colors.length]);
                    cd.setNumUnit("个");
                    chartDataList.add(cd);
                }
                mLvListBean = order_count.getRegion_list();
                break;

            case sign:
                BeanProjectDataDetailPage.CountBean sign_count = JSON.parseObject(rankingBean.getSign_count(), BeanProjectDataDetailPage.CountBean.class);
                total = 0;
                for (int i = 0; i < sign_count.getRegion_data().size(); i++) {
                    total += Integer.parseInt(sign_count.getRegion_data().get(i).getNum());
                }
                for (int i = 0; i < sign_count.getRegion_data().size(); i++) {
                    float num = Float.parseFloat(sign_count.getRegion_data().get(i).getNum());
                    ChartData cd = new ChartData(sign_count.getRegion_data().get(i).getRegion_name(), Integer.parseInt(sign_count.getRegion_data().get(i).getNum()), total == 0 ? 0 : num / total * 100, colors[i % colors.length]);
                    cd.setNumUnit("个");
                    chartDataList.add(cd);
                }
                mLvListBean = sign_count.getRegion_list();
                break;

        }
        // The refilled list goes to the chart again, and the ranking adapter is pointed at the
        // chosen region list.
        barchart_project_data_detail.setDataList(chartDataList);
        mLvAdapter.setNewList(mLvListBean);

    }

    /**
     * Holds its list by reference, not as a copy, so clear() also empties the list the caller
     * passed in. Each row shows a region name and five metric blocks.
     */
    private static class MyLvAdapter extends MyBaseAdapter {
        private Context context;
        private BeanProjectDataDetailPage.CountBean.RegionListBean listBean;
        private List<BeanProjectDataDetailPage.CountBean.RegionListBean> mList;

        public MyLvAdapter(Context context, List<BeanProjectDataDetailPage.CountBean.RegionListBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the held list; it must not be null, since getCount calls size() on it.
         */
        public void setNewList(List<BeanProjectDataDetailPage.CountBean.RegionListBean> mList) {
            this.mList = mList;
            this.notifyDataSetChanged();
        }

        /**
         * Appends each entry to the held list and refreshes; a null argument is ignored.
         */
        public void addNewList(List<BeanProjectDataDetailPage.CountBean.RegionListBean> mList) {
            if (mList != null) {
                for (BeanProjectDataDetailPage.CountBean.RegionListBean beanSingle : mList
                        ) {
                    this.mList.add(beanSingle);
                }
                this.notifyDataSetChanged();
            }
        }
        /**
         * Empties the held list in place, which also empties whatever list the activity shares
         * with it.
         */
        public void clear(){
            mList.clear();
            this.notifyDataSetChanged();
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
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's holder stored in the view tag, so the view lookups run only when a
            // row is first inflated.
            MyViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_project_data_detail, null);
                holder = new MyViewHolder();
                holder.tv_region_name = (TextView) ViewHolder.get(convertView, R.id.tv_region_name);
                holder.text_register_inc = (TextView) ViewHolder.get(convertView, R.id.text_register_inc);
                holder.iv_register_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_register_label);
                holder.text_register_count = (TextView) ViewHolder.get(convertView, R.id.text_register_count);
                holder.text_visit_inc = (TextView) ViewHolder.get(convertView, R.id.text_visit_inc);
                holder.iv_visit_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_visit_label);
                holder.text_visit_count = (TextView) ViewHolder.get(convertView, R.id.text_visit_count);
                holder.lay_duplicate_visit = (RelativeLayout) ViewHolder.get(convertView, R.id.lay_duplicate_visit);
                holder.text_duplicate_visit_inc = (TextView) ViewHolder.get(convertView, R.id.text_duplicate_visit_inc);
                holder.iv_duplicate_visit_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_duplicate_visit_label);
                holder.text_duplicate_visit_count = (TextView) ViewHolder.get(convertView, R.id.text_duplicate_visit_count);
                holder.text_order_inc = (TextView) ViewHolder.get(convertView, R.id.text_order_inc);
                holder.iv_order_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_order_label);
                holder.text_order_count = (TextView) ViewHolder.get(convertView, R.id.text_order_count);
                holder.text_sign_inc = (TextView) ViewHolder.get(convertView, R.id.text_sign_inc);
                holder.iv_sign_label = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_sign_label);
                holder.text_sign_count = (TextView) ViewHolder.get(convertView, R.id.text_sign_count);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // A null entry skips binding and keeps whatever the recycled view last showed.
            listBean = mList.get(position);
            if (listBean != null) {
                holder.tv_region_name.setText(listBean.getRegion_name());
                // Each metric block gets its increment, count, both text views and label image.
                // Only the repeat-visit block also passes its layout; the others pass null.
                initView(listBean.getRegister_count_inc(),listBean.getRegister_count(),holder.text_register_inc,holder.text_register_count,holder.iv_register_label,null,context);
                initView(listBean.getVisit_count_inc(),listBean.getVisit_count(),holder.text_visit_inc,holder.text_visit_count,holder.iv_visit_label,null,context);
                initView(listBean.getDupl_visit_count_inc(),listBean.getDupl_visit_count(),holder.text_duplicate_visit_inc,holder.text_duplicate_visit_count,holder.iv_duplicate_visit_label,holder.lay_duplicate_visit,context);
                initView(listBean.getOrder_count_inc(),listBean.getOrder_count(),holder.text_order_inc,holder.text_order_count,holder.iv_order_label,null,context);
                initView(listBean.getSign_count_inc(),listBean.getSign_count(),holder.text_sign_inc,holder.text_sign_count,holder.iv_sign_label,null,context);
            }
            return convertView;
        }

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
    /**
     * Full-screen custom-range popup. Each date text opens a picker seeded with its current text.
     * Confirm checks the order of the dates, switches to type "3" and reloads; cancel closes the
     * popup and re-checks the tab for the current type.
     */
    public void show(View v) {
        View viewOne = LayoutInflater.from(ProjectDataDetailActivity.this).inflate(R.layout.test2, null);
        viewOne.setBackgroundColor(ContextCompat.getColor(this,R.color.mengban));
        final  TextView tv_start_time = (TextView)viewOne.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView)viewOne.findViewById(R.id.tv_end_time);
        // With no saved start on a custom range both fields show today; otherwise they show the
        // current range.
        if(date_form.equals("")&&type.equals("3")){
            Calendar date = Calendar.getInstance();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
            tv_start_time.setText(sdf.format(date.getTime()));
            tv_end_time.setText(sdf.format(date.getTime()));
        }else {
            tv_start_time.setText(date_form);
            tv_end_time.setText(date_to);
        }
        Button bt_start_time = (Button) viewOne.findViewById(R.id.bt_positive);
        Button bt_end_time=(Button)viewOne.findViewById(R.id.bt_negative);
        // MATCH_PARENT on both sides plus the tinted background covers the whole screen. Focusable
        // lets the popup take focus and input.
        final PopupWindow popWindow = new PopupWindow(viewOne,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePopUpWindow2 pop = new TimePopUpWindow2("起始时间", ProjectDataDetailActivity.this, tv_start_time, tv_start_time.getText().toString());
                pop.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        tv_end_time .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePopUpWindow2 pop = new TimePopUpWindow2("终止时间", ProjectDataDetailActivity.this, tv_end_time, tv_end_time.getText().toString());
                pop.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        bt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dates are read from the texts before validation, so the fields hold the
                // picked values even if validation fails.
                date_form =tv_start_time.getText().toString();
                date_to =tv_end_time.getText().toString();
                SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");
                try{
                    // Only a start strictly after the end is rejected, and the popup stays open.
                    // Equal dates, a one-day custom range, pass.
                    if(format.parse(date_form).after(format.parse(date_to))){
                        ToastUtils.ToastView("起始时间不可大于终止时间！",getApplicationContext());
                        return;
                    }else {
                        popWindow.dismiss();
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }
                // Switches to a custom range, resets the counters, empties the ranking, then loads
                // the range.
                type = "3";
                current_page=1;
                getDataCount=0;
                mLvAdapter.clear();
                setData(type,date_form,date_to);
            }
        });
        bt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the range fields untouched and restores the tab that matches type.
                popWindow.dismiss();
                setDateTab();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Header back button closes the screen.
     */
    @OnClick(R.id.tv_left)
    public void back(View v){
        finish();
    }
    /**
     * The bar is dismissed only on the second call and later. The first call raises the count to 1
     * and does nothing; the second raises it to 2 and dismisses.
     */
    public void progressbarDismiss(){
        getDataCount++;
        if(getDataCount>=2){
            progressbar.dismiss();
        }
    }

}

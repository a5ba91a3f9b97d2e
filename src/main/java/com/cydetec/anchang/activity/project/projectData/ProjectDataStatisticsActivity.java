/*
 * Shows a screen of project statistics for a chosen period: a summary block inside a list header,
 * and a paged list of projects below it. Four header radio buttons set the period as a type code,
 * "0" for today, "1" for this week, "2" for this month and "3" for a custom range, and each one
 * also fills date_form and date_to. Any change of period, a custom range being confirmed, or a
 * return from the project chooser resets page to 1, clears the list and calls setProjectList. That
 * method posts the page request and, on the first page only, chains into setData to refresh the
 * summary. Tapping a row opens the detail screen with the current type and dates.
 */
package com.cydetec.anchang.activity.project.projectData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectDataListAdapter;
import com.cydetec.anchang.adapter.ProjectDataStatisticsAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.BeanProjectDataDetail;
import com.cydetec.anchang.entity.ProjectDataListEntity;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.TimePopUpWindow2;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.anchang.view.XListViewFooter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

public class ProjectDataStatisticsActivity extends BaseActivity {
    @ViewInject(R.id.xList_project_data)
    private XListView2 xList_project_data;
    /**
     * Fills the summary list inside the header from mListBeanProjectDataDetail, which setData
     * refills with a single entry on each first-page load.
     */
    ProjectDataStatisticsAdapter adapterProjectDataStatistics;
    /**
     * Fills the main paged list from mListResultBean; pages are appended to that same list object,
     * so it is cleared and notified before every reload.
     */
    ProjectDataListAdapter adapterProjectDataList;
    private RadioGroup rg_project_data;
    private RadioButton rbtn_project_data_3;
    private RadioButton rbtn_project_data_1;
    private RadioButton rbtn_project_data_2;
    private TextView text_chose_project_count,text_total,text_more;
    List<ProjectDataListEntity.DataBean.ResultsBean> mListResultBean;
    List<BeanProjectDataDetail.DataBean> mListBeanProjectDataDetail;
    private MyListView list_data_statistics;
    private RadioButton rbtn_project_data_0;
    private View headerView;
    /**
     * Period code sent with every request; the row click and the popup's cancel button also read
     * it to restore the matching radio button.
     */
    String type="0";
    /**
     * One-based page index, sent with a fixed page size of 5; onLoadMore increments it and a
     * failed load-more request steps it back.
     */
    int page=1;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    /**
     * Start of the date range as "yyyy/MM/dd"; date_to holds the end. Both start as today and are
     * replaced when the period changes or a custom range is confirmed.
     */
    String date_form="";
    String date_to="";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "project/count";
        setContentView(R.layout.activity_data_statistics);
        ViewUtils.inject(this);
        tv_header_text.setText("数据统计");
        // Order matters: the header must be inflated and the dates set before initDataListAdapter
        // attaches headerView and hands the dates to the summary adapter. mListResultBean must
        // also exist before any tab change clears it.
        initLvHeaderView();
        initDataListAdapter();
        initTabLayout();
        setProjectList();
    }

    /**
     * Inflates the header that carries the period tabs, the project-count text, the "more" link
     * and the summary list, and sets the default range to today for both ends.
     */
    private void initLvHeaderView() {
        headerView = View.inflate(this, R.layout.layout_project_data,null);
        text_more = (TextView) ViewHolder.get(headerView,R.id.text_more);
        rg_project_data = (RadioGroup) ViewHolder.get(headerView,R.id.rg_project_data);
        rbtn_project_data_0 = (RadioButton) ViewHolder.get(headerView,R.id.rbtn_project_data_0);
        rbtn_project_data_1 = (RadioButton) ViewHolder.get(headerView,R.id.rbtn_project_data_1);
        rbtn_project_data_2 = (RadioButton) ViewHolder.get(headerView,R.id.rbtn_project_data_2);
        rbtn_project_data_3 = (RadioButton) ViewHolder.get(headerView,R.id.rbtn_project_data_3);
        text_chose_project_count = (TextView) ViewHolder.get(headerView,R.id.text_chose_project_count);
        text_total=(TextView) ViewHolder.get(headerView,R.id.text_total);
        list_data_statistics=(MyListView) ViewHolder.get(headerView,R.id.list_data_statistics);
        // The custom-range button only opens the date popup; onCheckedChanged has no case for it,
        // so nothing reloads until the popup's confirm button is pressed.
        rbtn_project_data_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(tv_header_text);
            }
        });
        // Opens the project chooser with request code 1006, which onActivityResult matches to
        // reload the list from page 1.
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(ProjectDataStatisticsActivity.this,ProjectChoseActivity.class);
                startActivityForResult(i,1006);
            }
        });
        Calendar calendar=Calendar.getInstance();
        rbtn_project_data_1.setText("本周");
        rbtn_project_data_2.setText("本月");
        date_form=sdf.format(calendar.getTime());
        date_to=date_form;
    }

    /**
     * Each handled tab sets type and the date range from the current time, then restarts paging
     * from page 1 with an emptied list, so no rows from the old period stay visible.
     */
    private void initTabLayout() {
        rg_project_data.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                Calendar calendar= Calendar.getInstance();
                // Making Monday the first day of the week means the DAY_OF_WEEK set below moves
                // back to this week's Monday instead of ahead to the next one.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                switch (checkedId) {
                    case R.id.rbtn_project_data_0:
                        DigUtil.dig3(uicode, "10008", "");
                        type="0";
                        // This local shadows the field, so the qualified assignments below are
                        // what store today as both ends of the range.
                        String date_form = sdf.format(calendar.getTime());
                        ProjectDataStatisticsActivity.this.date_form =date_form;
                        ProjectDataStatisticsActivity.this.date_to=date_form;

                        page=1;
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();
                        break;
                    case R.id.rbtn_project_data_1:
                        DigUtil.dig3(uicode, "10009", "");
                        type="1";

                        date_to = sdf.format(calendar.getTime());
                        // date_to is taken before the calendar moves, so the range runs from
                        // Monday to today. On a Thursday, for example, the start is the Monday
                        // three days earlier.
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        ProjectDataStatisticsActivity.this.date_form = sdf.format(calendar.getTime());
                        page=1;
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();
                        break;
                    case R.id.rbtn_project_data_2:
                        DigUtil.dig3(uicode, "10010", "");
                        type="2";

                        date_to = sdf.format(calendar.getTime());
                        // Setting day 1 of the current month gives a range from the first of the
                        // month to today, because date_to was formatted before this change.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        ProjectDataStatisticsActivity.this.date_form = sdf.format(calendar.getTime());
                        page=1;
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();
                        break;
                }
            }
        });
    }

    /**
     * Wires both adapters to their backing lists, puts the header above the main list, turns off
     * pull-to-refresh and uses pull-up to fetch the next page.
     */
    private void initDataListAdapter() {
        mListResultBean =new ArrayList<>();
        mListBeanProjectDataDetail =new ArrayList<>();
        // The summary adapter is first built with the default range; setData later passes it the
        // new list, dates and type through setNewList.
        adapterProjectDataStatistics =new ProjectDataStatisticsAdapter(this, mListBeanProjectDataDetail,date_form,date_to);
        adapterProjectDataList =new ProjectDataListAdapter(this,mListResultBean);
        list_data_statistics.setAdapter(adapterProjectDataStatistics);
        xList_project_data.addHeaderView(headerView);
        xList_project_data.setAdapter(adapterProjectDataList);
        xList_project_data.setPullRefreshEnable(false);
        xList_project_data.setPullLoadEnable(true);
        XListViewFooter footerView= xList_project_data.getFooterView();
        footerView.setHintViewText("上拉加载更多");
        xList_project_data.setFooterView(footerView);
        //设置刷新监听
        xList_project_data.setXListViewListener(new XListView2.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                //获取服务器中的数据并添加到adapter中并通知数据发生改变
                page++;
                setProjectList();
            }
        });
        xList_project_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent,  View view,
                                     int position, long id) {
                // Adapter positions are two ahead of mListResultBean indexes. A position that maps
                // outside the list, such as a header row or the footer, returns with no effect.
                if(position-2<0 || position-2>=mListResultBean.size()){
                    return;
                }
                DigUtil.dig3(uicode,"10012","");
                Intent i = new Intent(ProjectDataStatisticsActivity.this,ProjectDataDetailActivity.class);
                // The detail screen gets the title as the project name plus the property type, and
                // the same type and date range that produced this list.
                i.putExtra("title",mListResultBean.get(position-2).getProject_name()+" "+mListResultBean.get(position-2).getProperty_type());
                i.putExtra("projectId",mListResultBean.get(position-2).getProject_id());
                i.putExtra("type",type);
                i.putExtra("dateForm",date_form);
                i.putExtra("dateTo",date_to);
                startActivity(i);
            }
        });
    }
    /**
     * Loads one page of projects for the current type and range, and appends the results to
     * mListResultBean. Callers must clear the list and reset page before asking for page 1.
     */
    private void setProjectList(){
        ApiClient apiClient=new ApiClient(this);
        // send reads apiClient.url_t and the static ApiClient.params_t, so this post call has to
        // come first to set up the request for this page.
        apiClient.postProjectSelect(page+"", 5+"",type,date_form,date_to);
        // The argument is 300 * 1000, a timeout of 300000 ms for this request.
        HttpUtils http_t = new HttpUtils(300 * 1000);

        http_t.send(HttpRequest.HttpMethod.POST,
                apiClient.url_t,
                ApiClient.params_t,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (progressbar!=null){
                            progressbar.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressbar.dismiss();
                        // Undoes the increment from onLoadMore, so the next pull asks for the same
                        // page again; page 1 is never decremented.
                        if(page>1){
                            page--;
                        }
                        ToastUtils.ToastView(getString(R.string.net_error), ProjectDataStatisticsActivity.this.getApplicationContext());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // On the first page the progress bar stays up and setData dismisses it
                        // from its own callbacks after fetching the summary. Later pages dismiss
                        // it here because no summary request follows.
                        if(page<=1){
                            setData();
                        }else{
                            progressbar.dismiss();
                        }

                        System.out.println(responseInfo.result);
                        try {
                            // Parsing with org.json only checks that the body is valid JSON; if it
                            // is not, a data error is shown and nothing is parsed or appended.
                            JSONObject obj = new JSONObject(responseInfo.result);
                            JsonUtil.isTokenInvalid(ProjectDataStatisticsActivity.this,responseInfo.result);
                        } catch (JSONException e) {
                            ToastUtils.ToastView(getString(R.string.data_error),getApplicationContext());
                            e.printStackTrace();
                            return;
                        }
                        Root root = JSON.parseObject(responseInfo.result, Root.class);
                        if (root == null) {
                            return;
                        }
                        // Only errno "0" changes the screen; any other code leaves the list,
                        // counts and footer as they were.
                        if (root.getErrno().equals("0")) {
                            ProjectDataListEntity obj;
                            try {
                                obj = JSON.parseObject(responseInfo.result, ProjectDataListEntity.class);
                            } catch (Exception e) {
                                // If the typed parse fails, the record count is still read from
                                // the raw data object, and load-more is switched off so the same
                                // failing page is not asked for again.
                                com.alibaba.fastjson.JSONObject jsonObjectError=JSON.parseObject(root.getData());
                                text_chose_project_count.setText("已选择"+jsonObjectError.get("total_records")+"个楼盘");
                                text_total.setText("共"+jsonObjectError.get("total_records")+"个");
                                xList_project_data.setPullLoadEnable(false);
                                ToastUtils.ToastView(getString(R.string.data_error),getApplicationContext());
                                e.printStackTrace();
                                return;
                            }
                            text_chose_project_count.setText("已选择"+obj.getData().getTotal_records()+"个楼盘");
                            text_total.setText("共"+obj.getData().getTotal_records()+"个");
                            // More pages remain only while total_pages is greater than page. With
                            // 3 pages in total, loading page 3 turns load-more off and shows the
                            // "all loaded" footer.
                            if(obj.getData().getTotal_pages()>page){
                                xList_project_data.setPullLoadEnable(true);
                                xList_project_data.getFooterView().setHintViewText("上拉加载更多");
                            }else{
                                xList_project_data.setPullLoadEnable(false);
                                xList_project_data.getFooterView().setHintViewText("数据已全部加载");
                                xList_project_data.getFooterView().show();
                            }
                            // Results are appended rather than replaced, which is why every reload
                            // path clears mListResultBean first.
                            mListResultBean.addAll(obj.getData().getResults());
                            adapterProjectDataList.notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * Fetches the summary for the current type and range and replaces the summary list's content.
     * It is only called from the first-page success path of setProjectList, so it runs after that
     * list's counts are known.
     */
    private void setData(){
        ApiClient apiClient=new ApiClient(this);
        apiClient.postDataAll(type,date_form,date_to);
        HttpUtils http_t = new HttpUtils(300 * 1000);

        http_t.send(HttpRequest.HttpMethod.POST,
                apiClient.url_t,
                ApiClient.params_t,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressbar.dismiss();
                        ToastUtils.ToastView(getString(R.string.net_error), ProjectDataStatisticsActivity.this.getApplicationContext());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismisses the progress bar that setProjectList opened and left showing
                        // on page 1.
                        progressbar.dismiss();
                        System.out.println(responseInfo.result);
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            JsonUtil.isTokenInvalid(ProjectDataStatisticsActivity.this,responseInfo.result);
                        } catch (JSONException e) {
                            ToastUtils.ToastView(getString(R.string.data_error),getApplicationContext());
                            e.printStackTrace();
                            return;
                        }
                        Root root = JSON.parseObject(responseInfo.result, Root.class);
                        if (root == null) {
                            return;
                        }
                        if (root.getErrno().equals("0")) {
                            BeanProjectDataDetail obj;
                            // The list is cleared before parsing, so the old summary entry is
                            // dropped even if parsing then fails.
                            mListBeanProjectDataDetail.clear();
                            try {
                                obj = JSON.parseObject(responseInfo.result, BeanProjectDataDetail.class);
                            } catch (Exception e) {
                                ToastUtils.ToastView(getString(R.string.data_error),getApplicationContext());
                                e.printStackTrace();
                                return;
                            }
                            // The summary list always holds exactly one entry, the data object of
                            // the response, which the adapter shows together with the range and
                            // type.
                            mListBeanProjectDataDetail.add(obj.getData());
                            adapterProjectDataStatistics.setNewList(mListBeanProjectDataDetail, date_form, date_to,type);
                        }
                    }
                });
    }
    //返回
    @OnClick(R.id.btn_back)
    public void back(View view) {
        finish();
    }
    /**
     * Shows a full-screen popup to pick a custom start and end date, prefilled with the current
     * range. Confirming switches to type "3" and reloads; cancelling puts back the previous tab.
     */
    public void show(View v){
        View contentView = LayoutInflater.from(this).inflate(R.layout.test2, null);
        contentView.setBackgroundColor(ContextCompat.getColor(this,R.color.mengban));
        final TextView tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
        final TextView tv_end_time=(TextView)contentView.findViewById(R.id.tv_end_time);
        if(date_form.equals("") && type.equals(3)){
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String time = sdf.format(calendar.getTime());
            tv_start_time.setText(time);
            tv_end_time.setText(time);
        }else{
            tv_start_time.setText(date_form);
            tv_end_time.setText(date_to);
        }
        Button bt1 = (Button) contentView.findViewById(R.id.bt_positive);
        Button bt2 = (Button) contentView.findViewById(R.id.bt_negative);
        // Focusable lets the popup take touches and key events while it covers the screen.
        final PopupWindow popWindow = new PopupWindow(contentView,
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // The time picker writes straight into the tapped TextView, so the confirm button reads
        // the chosen dates back from tv_start_time and tv_end_time.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeString =tv_start_time.getText().toString();
                TimePopUpWindow2 timePopUpWindow2 =new TimePopUpWindow2("起始时间",ProjectDataStatisticsActivity.this,tv_start_time,timeString);
                timePopUpWindow2.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL,0,0);

            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeString =tv_end_time.getText().toString();
                TimePopUpWindow2 timePopUpWindow2 =new TimePopUpWindow2("终止时间",ProjectDataStatisticsActivity.this,tv_end_time,timeString);
                timePopUpWindow2.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL,0,0);
            }
        });
        // Stores the picked dates in the fields first, then checks their order. A start later than
        // the end shows a toast and returns with the popup still open, so the user can correct it.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_form=tv_start_time.getText().toString();
                date_to=tv_end_time.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    Date date_form_Date= sdf.parse(date_form);
                    Date date_to_Date=sdf.parse(date_to);
                    // Same-day ranges pass, because after() is false for equal dates.
                    if(date_form_Date.after(date_to_Date)){
                        ToastUtils.ToastView("起始时间不可大于终止时间！",getApplicationContext());
                        return;
                    }
                    popWindow.dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Restarts paging with an empty list under type "3", so setProjectList and later
                // row clicks use the custom range.
                mListResultBean.clear();
                adapterProjectDataList.notifyDataSetChanged();;
                page=1;
                type="3";
                setProjectList();
                popWindow.dismiss();
                DigUtil.dig3(uicode,"10011","");
            }
        });
        // Cancel re-checks the radio button for the previous type. That fires onCheckedChanged,
        // which recomputes the range from the current time and reloads page 1. If the previous
        // type was "3", no button is checked.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("0")){
                    rbtn_project_data_0.setChecked(true);
                }else if(type.equals("1")){
                    rbtn_project_data_1.setChecked(true);
                }else if(type.equals("2")){
                    rbtn_project_data_2.setChecked(true);
                }
                rbtn_project_data_3.setChecked(false);
                popWindow.dismiss();
            }
        });
        // 显示窗口
        popWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Any return from the chooser launched with 1006 reloads from page 1 with the current type and
     * range, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1006){
            page=1;
            mListResultBean.clear();
            adapterProjectDataList.notifyDataSetChanged();
            setProjectList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

/*
 * Shows project sales statistics for a chosen date range: a summary block inside a list header
 * plus a paged list of per-project rows. initLvHeaderView, initDataListAdapter and initTabLayout
 * build the views in that order, then setProjectList loads page one. setProjectList fetches rows
 * and, for the first page only, chains setData for the summary, so both requests read the shared
 * fields type, date_form, date_to and page. Changing the range through the tabs, the custom-range
 * popup or the project chooser always clears the rows, resets page to 1 and reloads.
 */
package com.cydetec.anchang.activity.project;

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

/**
 * The activity sets uicode in onCreate, and every DigUtil.dig3 event in it is tagged with that
 * value.
 */
public class ProjectDataStatisticsActivity extends BaseActivity {

    @ViewInject(R.id.xList_project_data)
    private XListView2 xList_project_data;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;

    /**
     * Lives inside headerView, so it scrolls with the outer project list rather than being a
     * second scrolling list.
     */
    private MyListView list_data_statistics;

    private View headerView;
    private TextView text_more,text_chose_project_count,text_total;
    private RadioGroup rg_project_data;
    private RadioButton rbtn_project_data_0,rbtn_project_data_1,rbtn_project_data_2,rbtn_project_data_3;
    

    /**
     * Range code sent to both requests and passed to the detail screen: "0" today, "1" this week,
     * "2" this month, "3" custom range from the popup.
     */
    String type = "0";
    /**
     * 1-based page of the project list; onLoadMore increments it, and every range change resets it
     * to 1.
     */
    int page = 1;
    /**
     * Start and end of the range as yyyy/MM/dd strings, formatted by sdf so they match the format
     * the popup parses.
     */
    String date_form = "";
    String date_to = "";

    /**
     * Shared formatter used for all tab ranges; SimpleDateFormat is not thread-safe, but it is
     * only touched on the UI thread here.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    
    /**
     * Backing list of ProjectDataListAdapter; rows from each page are appended here, and it is
     * cleared whenever the range changes.
     */
    List<ProjectDataListEntity.DataBean.ResultsBean> mListResultBean;
    /**
     * Backing list of the summary adapter; setData keeps it at exactly one element, the data
     * object of the latest summary response.
     */
    List<BeanProjectDataDetail.DataBean> mListBeanProjectDataDetail;

    ProjectDataListAdapter adapterProjectDataList;
    ProjectDataStatisticsAdapter adapterProjectDataStatistics;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "project/count";
        setContentView(R.layout.activity_data_statistics);
        ViewUtils.inject(this);

        tv_header_text.setText("数据统计");
        

        
        // Must run before initDataListAdapter, which uses headerView and list_data_statistics
        // created here and passes the starting dates to the summary adapter.
        initLvHeaderView();
        initDataListAdapter();
        initTabLayout();

        // Loads page 1 with type "0" and today's date as both ends, which is what initLvHeaderView
        // set up.
        setProjectList();
    }
    
    private void initLvHeaderView() {
        headerView = View.inflate(this, R.layout.layout_project_data, null);
        text_more = (TextView) ViewHolder.get(headerView, R.id.text_more);
        
        rg_project_data = (RadioGroup) ViewHolder.get(headerView, R.id.rg_project_data);
        rbtn_project_data_0 = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_project_data_0);
        rbtn_project_data_1 = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_project_data_1);
        rbtn_project_data_2 = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_project_data_2);
        rbtn_project_data_3 = (RadioButton) ViewHolder.get(headerView, R.id.rbtn_project_data_3);
        
        text_chose_project_count = (TextView) ViewHolder.get(headerView, R.id.text_chose_project_count);
        text_total = (TextView) ViewHolder.get(headerView, R.id.text_total);
        
        list_data_statistics = (MyListView) ViewHolder.get(headerView, R.id.list_data_statistics);

        // The custom tab has no case in the checked-change switch; clicking it only opens the
        // popup, and the range changes only when the popup is confirmed.
        rbtn_project_data_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(tv_header_text);
            }
        });

        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDataStatisticsActivity.this, ProjectChoseActivity.class);
                // Request code 1006 is matched in onActivityResult to reload after the user picks
                // projects.
                startActivityForResult(intent, 1006);
            }
        });

        Calendar cal=Calendar.getInstance();

        rbtn_project_data_1.setText("本周");
        rbtn_project_data_2.setText("本月");

        // cal is unmodified, so this is the current date; the default "today" range starts and
        // ends on it.
        String yesterday = sdf.format(cal.getTime());
        date_form = yesterday;
        date_to = yesterday;
    }

    private void initTabLayout() {
        rg_project_data.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Calendar cal=Calendar.getInstance();
                // With Monday as the first day of the week, setting DAY_OF_WEEK to MONDAY below
                // moves back to the Monday of the current week instead of forward.
                cal.setFirstDayOfWeek(Calendar.MONDAY);

                switch (checkedId) {
                    // 今日
                    case R.id.rbtn_project_data_0 :

                        DigUtil.dig3(uicode,"10008","");

                        type = "0";
                        String yesterday = sdf.format(cal.getTime());
                        date_form = yesterday;
                        date_to = yesterday;
                        page = 1;
                        // Clearing before notifying makes the list empty at once, so rows from the
                        // old range never sit beside rows of the new one while the request runs.
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();

                        break;
                    //本周
                    case R.id.rbtn_project_data_1 :

                        DigUtil.dig3(uicode,"10009","");

                        type = "1";
                        // date_to is taken before cal is moved, so the range ends today; on a
                        // Thursday, date_form becomes the Monday three days earlier.
                        date_to = sdf.format(cal.getTime());
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        date_form = sdf.format(cal.getTime());
                        page = 1;
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();

                        break;
                    //本月
                    case R.id.rbtn_project_data_2 :

                        DigUtil.dig3(uicode,"10010","");

                        type = "2";
                        // As with the week tab, the end is read first; on the 17th of a month,
                        // date_form becomes the 1st of that same month.
                        date_to = sdf.format(cal.getTime());
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        date_form = sdf.format(cal.getTime());
                        page = 1;
                        mListResultBean.clear();
                        adapterProjectDataList.notifyDataSetChanged();
                        setProjectList();

                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void initDataListAdapter() {
        mListResultBean = new ArrayList<>();
        mListBeanProjectDataDetail = new ArrayList<>();
    
        // The summary adapter starts with the initial dates; setData later hands it fresh dates
        // and the type through setNewList.
        adapterProjectDataStatistics = new ProjectDataStatisticsAdapter(this,
                mListBeanProjectDataDetail,date_form,date_to);
        adapterProjectDataList = new ProjectDataListAdapter(this, mListResultBean);
        
        list_data_statistics.setAdapter(adapterProjectDataStatistics);

        // The header must be added before setAdapter, or on older Android versions addHeaderView
        // throws.
        xList_project_data.addHeaderView(headerView);
        xList_project_data.setAdapter(adapterProjectDataList);

        // Pull-to-refresh is off, so onRefresh below is never reached; only load-more drives
        // paging.
        xList_project_data.setPullRefreshEnable(false);
        xList_project_data.setPullLoadEnable(true);

        XListViewFooter xListViewFooter = xList_project_data.getFooterView();
        xListViewFooter.setHintViewText("上拉加载更多");
        xList_project_data.setFooterView(xListViewFooter);

        xList_project_data.setXListViewListener(new XListView2.IXListViewListener(){

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request; setProjectList's failure path steps it back
                // so a retry asks for the same page again.
                page++;
                setProjectList();
            }

        });

        xList_project_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code treats the first two list positions as non-data rows, so position 2
                // maps to index 0; anything outside the row list, such as the footer, is ignored.
                if (position - 2 < 0 || position - 2 >= mListResultBean.size()) {
                    return;
                }

                DigUtil.dig3(uicode,"10012","");

                Intent intent = new Intent(ProjectDataStatisticsActivity.this, ProjectDataDetailActivity.class);
                intent.putExtra("title", mListResultBean.get(position-2).getProject_name() + " " + mListResultBean.get(position-2).getProperty_type());
                intent.putExtra("projectId", mListResultBean.get(position-2).getProject_id());
                // The detail screen gets the same type and range as this screen, so it shows
                // figures for the period the user is viewing.
                intent.putExtra("type", type);
                intent.putExtra("dateForm", date_form);
                intent.putExtra("dateTo", date_to);

                startActivity(intent);
                
            }
        });

    }

    private void setProjectList() {
        ApiClient api = new ApiClient(this);
        // Requests the page as a string with a page size of 5, filtered by the current type and
        // range.
        api.postProjectSelect(""+page, "5", type, date_form , date_to);

        // Timeout of 300 * 1000 ms, i.e. five minutes.
        HttpUtils http = new HttpUtils(300 * 1000);
        http.send(HttpRequest.HttpMethod.POST, api.url_t, api.params_t, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                if (progressbar != null)
                    progressbar.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.dismiss();
                // Undo the increment from onLoadMore so the next pull requests the failed page
                // again; page 1 is never decremented below 1.
                if (page > 1) {
                    page--;
                }
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Only the first page triggers the summary request; setData's callbacks dismiss
                // the progress bar, so on page 1 it stays visible until the summary arrives.
                if (page <= 1) {
                    setData();
                }else{
                    progressbar.dismiss();
                }

                System.out.println(arg0.result);
                try {
                    // Constructed only to confirm the body is valid JSON; a malformed body shows
                    // the data error toast and stops before any parsing into entities.
                    new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(ProjectDataStatisticsActivity.this, arg0.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error),
                            getApplicationContext());
                    e.printStackTrace();
                    return;
                }

                Root root = JSON.parseObject(arg0.result, Root.class);
                // Any errno other than "0", or a null root, leaves the list untouched with no
                // message.
                if (root != null && root.getErrno().equals("0")) {
                    ProjectDataListEntity entity;
                    try {
                        entity = JSON.parseObject(arg0.result, ProjectDataListEntity.class);
                        
                    } catch (Exception e) {
                        // When the typed parse fails, total_records is still read from the raw
                        // data object so the counts update, and load-more is turned off so the
                        // same failing page is not requested again.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(root.getData());
                        text_chose_project_count.setText("已选择" + jsonObject.get("total_records") + "个楼盘");
                        text_total.setText("共" + jsonObject.get("total_records") + "个");
                        
                        xList_project_data.setPullLoadEnable(false);
                        ToastUtils.ToastView(getString(R.string.data_error),
                                getApplicationContext());
                        e.printStackTrace();
                        return;
                    }
                    
                    text_chose_project_count.setText("已选择" + entity.getData().getTotal_records() + "个楼盘");
                    text_total.setText("共" + entity.getData().getTotal_records() + "个");
                    
                    // For example, with total_pages 3, after page 3 loads (3 <= 3) paging stops
                    // and the footer reads all loaded; after page 2 it stays enabled.
                    if (entity.getData().getTotal_pages() <= page) {
                        xList_project_data.setPullLoadEnable(false);
                        xList_project_data.getFooterView().setHintViewText("数据已全部加载");
                        xList_project_data.getFooterView().show();
                    } else {
                        xList_project_data.setPullLoadEnable(true);
                        xList_project_data.getFooterView().setHintViewText("上拉加载更多");
                    }

                    // Rows are appended, not replaced; callers that change the range must clear
                    // mListResultBean first, as every caller does.
                    mListResultBean.addAll(entity.getData().getResults());
                    adapterProjectDataList.notifyDataSetChanged();

                }
            }
        });

    }

    private void setData() {
        ApiClient api = new ApiClient(this);
        // The summary uses the same type and range as the list but has no paging.
        api.postDataAll( type, date_form , date_to);

        HttpUtils http = new HttpUtils(300 * 1000);
        http.send(HttpRequest.HttpMethod.POST, api.url_t, api.params_t, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                progressbar.dismiss();

                System.out.println(arg0.result);
                try {
                    new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(ProjectDataStatisticsActivity.this, arg0.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error),
                            getApplicationContext());
                    e.printStackTrace();
                    return;
                }

                Root root = JSON.parseObject(arg0.result, Root.class);
                if (root != null && root.getErrno().equals("0")) {
                    // Cleared before parsing, so after a parse failure the summary list is empty
                    // rather than showing the previous range.
                    mListBeanProjectDataDetail.clear();
                    BeanProjectDataDetail mBeanProjectDataDetail;
                    try {
                        mBeanProjectDataDetail = JSON.parseObject(arg0.result, BeanProjectDataDetail.class);
                    } catch (Exception e) {
                        ToastUtils.ToastView(getString(R.string.data_error),
                                getApplicationContext());
                        e.printStackTrace();
                        return;
                    }
                    mListBeanProjectDataDetail.add(mBeanProjectDataDetail.getData());
                    adapterProjectDataStatistics.setNewList(mListBeanProjectDataDetail,date_form,date_to,type);

                }
            }
        });

    }

    @OnClick(R.id.iv_header_back)
    public void back(View v) {
        finish();
    }

    // 显示自定义日期区间选择窗口
    public void show(View view) {

        // Full-screen popup with a tinted background holding the start and end fields and the
        // confirm and cancel buttons; view is the anchor it is shown against.
        View contentView = LayoutInflater.from(ProjectDataStatisticsActivity.this).inflate(R.layout.test2, null);
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.mengban));
        // 获取控件
        final TextView tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
        
        if (date_form.equals("") && type.equals(Integer.valueOf(3))){
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            tv_start_time.setText(sdf.format(calendar.getTime()));
            tv_end_time.setText(sdf.format(calendar.getTime()));
        }else {
            tv_start_time.setText(date_form);
            tv_end_time.setText(date_to);
        }
        
        Button bt_positive = (Button) contentView.findViewById(R.id.bt_positive);// 确定按钮
        final Button bt_negative = (Button) contentView.findViewById(R.id.bt_negative);// 取消按钮
        // 创建PopupWindow对象
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touches and the back key dismisses it.
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // 起始日期点击事件监听
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each date field opens its own picker, given the field it belongs to and that
                // field's current text as the starting value.
                TimePopUpWindow2 timePopUpWindow2 = new TimePopUpWindow2("起始时间",
                        ProjectDataStatisticsActivity.this,
                        tv_start_time,
                        tv_start_time.getText().toString());
                timePopUpWindow2.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 终止日期点击事件监听
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePopUpWindow2 timePopUpWindow2 = new TimePopUpWindow2("终止时间",
                        ProjectDataStatisticsActivity.this,
                        tv_end_time,
                        tv_end_time.getText().toString());
                timePopUpWindow2.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 对话框确认按钮监听
        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read into date_form and date_to before validation, and parsing
                // uses the same yyyy/MM/dd pattern that sdf writes.
                date_form = tv_start_time.getText().toString();
                date_to = tv_end_time.getText().toString();

                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    Date date1 = format.parse(date_form);
                    Date date2 = format.parse(date_to);
                    // If the start is later than the end, such as a start on the 20th and an end
                    // on the 10th, the toast is shown and the popup stays open for correction.
                    if (date1.after(date2)) {
                        ToastUtils.ToastView("起始时间不可大于终止时间！", getApplicationContext());
                        return;
                    } else {
                        popWindow.dismiss();
                    }
                } catch (ParseException e) {
                    // On a ParseException the stack trace is printed and the method carries on to
                    // the reload below.
                    e.printStackTrace();
                }

                mListResultBean.clear();
                adapterProjectDataList.notifyDataSetChanged();
                page = 1;
                // Set to "3" so the range-selector code, the adapters and the detail screen all
                // see a custom range.
                type = "3";
                setProjectList();
                popWindow.dismiss();

                DigUtil.dig3(uicode,"10011","");    
                
            }
        });

        // 对话框取消按钮监听
        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking one of the first three buttons fires the group's checked-change
                // listener, because the custom button is checked at this point; that recomputes
                // the restored tab's range and reloads page 1.
                if (type.equals("0")) {
                    rbtn_project_data_0.setChecked(true);
                } else if (type.equals("1")) {
                    rbtn_project_data_1.setChecked(true);
                } else if (type.equals("2")) {
                    rbtn_project_data_2.setChecked(true);
                }
                // For type "3" none of the earlier branches match, so only the custom button is
                // unchecked and the custom range already in force stays.
                rbtn_project_data_3.setChecked(false);
                popWindow.dismiss();

            }
        });

        popWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any result code reloads, including a cancelled chooser, so the list always re-reads with
        // page reset to 1.
        if (requestCode == 1006) {
            page = 1;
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

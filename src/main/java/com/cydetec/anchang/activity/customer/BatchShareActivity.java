/*
 * Lists the customer registrations of one chosen project page by page, lets the user tick them,
 * and passes the ticked ones as JSON to BatchShareConfirmActivity. onCreate reads the starting
 * project id and project list from the intent, then setProject fetches per-project share counts
 * into newProjectList and setData fetches page 1 into mCustomerList. Pull-to-refresh, picking a
 * project in the popup and a return with result 1004 all reset page to 1, clear mCustomerList and
 * call setData, while load-more only increments page so that results append. After each page,
 * setIsShare flags customers already recorded in the local BatchAgentShare table.
 */
package com.cydetec.anchang.activity.customer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.customer.share.BatchShareConfirmActivity;
import com.cydetec.anchang.adapter.BatchShareAdapter;
import com.cydetec.anchang.adapter.ShareProjectSimpleAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.BatchAgentShare;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.OclickUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量转发报备
 */

public class BatchShareActivity extends BaseActivity {
    @OnClick(R.id.iv_back)
    public void back(View v) {
        finish();
    }
    @ViewInject(R.id.lay_null)
    LinearLayout lay_null;
    @ViewInject(R.id.list_share)
    XListView2 list_share;
    @ViewInject(R.id.btn_share)
    Button btn_share;
    @ViewInject(R.id.checkbox_all)
    CheckBox checkbox_all;
    @ViewInject(R.id.tv_share_count)
    private TextView tv_share_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "cust/fw";
        setContentView(R.layout.activity_batch_share);
        ViewUtils.inject(this);
        setProgressbar();

        // Both extras must be present. If either is missing, the method returns before the
        // adapter, the list listener and the database are set up, and before any request is sent.
        mProjectId = getIntent().getStringExtra("projectId");
        projectList = JsonUtil.parseArray(getIntent().getStringExtra("projectList"), Project.class);
        if (projectList == null || mProjectId == null) {
            return;
        }
        // The starting project is looked up by id only to fill the header name and type icon; with
        // no match, those keep their layout defaults.
        for (Project p : projectList) {
            if (mProjectId.equals(p.getId())) {
                tv_project.setText(p.getProjectName());//项目名称
                setProjectTypeLabel(p);
                break;
            }
        }
        tv_header_text.setText("批量转发报备");

        // The same mCustomerList object is handed to the adapter. This class only clears it and
        // appends to it, never reassigns it, so notifyDataSetChanged always refers to the list
        // shown here.
        mBatchShareAdapter = new BatchShareAdapter(BatchShareActivity.this, mCustomerList, btn_share, checkbox_all);
        list_share.setAdapter(mBatchShareAdapter);
        // Load-more stays off until a response reports that the current page is below the total
        // page count.
        list_share.setPullLoadEnable(false);
        list_share.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh that comes too soon after the previous one, as judged by
                // OclickUtils.isFastClick, is dropped without resetting anything.
                if (OclickUtils.isFastClick()) {
                    return;
                }
                page = 1;
                mCustomerList.clear();
                mBatchShareAdapter.notifyDataSetChanged();
                list_share.setPullLoadEnable(false);
                btn_share.setText("去转发(0)");
                checkbox_all.setChecked(false);
                setData();
            }

            @Override
            public void onLoadMore() {
                // Only the page number advances; setData never clears the list, so the next page
                // is appended after the rows already loaded.
                page++;
                setData();
            }
        });

        initDB();


        // Both requests are issued one after the other, and each updates the UI only from its own
        // callback.
        setProject(1);
        setData();
    }

    @ViewInject(R.id.iv_project_type)
    private HouseTypeImageView iv_project_type;

    @ViewInject(R.id.layout_project)
    private LinearLayout lay_project;
    @ViewInject(R.id.iv_drop_project)
    private ImageView iv_drop_project;
    @ViewInject(R.id.tv_project)
    private TextView tv_project;

    @OnClick({R.id.checkbox_all, R.id.layout_project, R.id.btn_share})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layout_project:
                // Share counts are refetched each time the popup opens. The popup first shows the
                // counts already held and is notified again when the new ones arrive.
                setProject(2);
                showPopupWindowProject();
                break;
            case R.id.checkbox_all:
                // The checkbox state is read after the click has toggled it. Select-all ticks at
                // most the first 15 customers in list order and unticks the rest; for example,
                // with 20 loaded, items 0 to 14 are ticked and the button reads 去转发(15).
                if (checkbox_all.isChecked()) {
                    int num = 0;
                    for (Customer customer : mCustomerList) {
                        if (num < 15) {
                            num++;
                            customer.setIsCheck(true);
                        } else {
                            customer.setIsCheck(false);
                        }
                    }
                    btn_share.setText("去转发(" + num + ")");
                } else {
                    for (Customer customer : mCustomerList) {
                        customer.setIsCheck(false);
                    }
                    btn_share.setText("去转发(0)");
                }
                mBatchShareAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_share:
                // Only ticked customers are sent, serialized under customerList. Request code 1004
                // equals the result code that onActivityResult reacts to.
                Intent intent = new Intent(BatchShareActivity.this, BatchShareConfirmActivity.class);
                List<Customer> mList = new ArrayList<>();
                for (Customer customer : mCustomerList) {
                    if (customer.getIsCheck()) {
                        mList.add(customer);
                    }
                }
                if (mList.size() == 0) {
                    ToastUtils.showShort(BatchShareActivity.this, "请选择要转发的报备信息");
                    return;
                }
                intent.putExtra("customerList", JsonUtil.toJSONString(mList));
                startActivityForResult(intent, 1004);
                break;
        }
    }

    BatchAgentShare mBatchAgentShare;
    DbUtils dbUtils;
    /**
     * Opens xUtils DbUtils through DbUtilsHelper with the agent_id property from MyApplication;
     * setIsShare reads BatchAgentShare rows through this handle.
     */
    private void initDB() {
        dbUtils = new DbUtilsHelper(getApplicationContext(), MyApplication.getInstance().getProperty("agent_id")).dbUtils;
    }

    /**
     * Marks each loaded customer whose project and registration already appear in the local share
     * table, so the adapter can show them as shared.
     */
    private void setIsShare() {
        for (Customer customer : mCustomerList) {
            try {
                // A row must match both project_id and register_id. Flags are only ever set to
                // true here, never cleared, and a DbException just skips that customer and
                // continues the loop.
                if ((BatchAgentShare) dbUtils.findFirst(Selector.from(BatchAgentShare.class).where("project_id", "=",
                        customer.getProjectId()).and("register_id", "=", customer.getRegisterId())) != null) {
                    customer.setIsShare(true);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The project's property code decides which house-type icon HouseTypeImageView draws next to
     * the project name.
     */
    private void setProjectTypeLabel(Project p) {
        String propertyCode = p.getPropertyCode();
        iv_project_type.setHouseType(propertyCode);
    }


    int mPosition_project = 0;
    ShareProjectSimpleAdapter simpleAdapter;
    /**
     * Builds a new focusable drop-down on every call, below the project header, while the header
     * is tinted green with an up arrow until the popup is dismissed.
     */
    private void showPopupWindowProject() {
        progressbar.dismiss();
        tv_project.setTextColor(ContextCompat.getColor(BatchShareActivity.this, R.color.tab_press_green));
        iv_drop_project.setImageResource(R.drawable.icon_drop_up);
        LayoutInflater inflate = LayoutInflater.from(BatchShareActivity.this);
        View contentView = inflate.inflate(R.layout.pop_customer_state, null);
        // The true flag makes the popup focusable.
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_pop);
        // Rows are built from projectList, with the server counts in newProjectList passed
        // alongside; a click indexes projectList by its position.
        simpleAdapter = new ShareProjectSimpleAdapter(BatchShareActivity.this, projectList, newProjectList);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Project project = projectList.get(position);
                String shareCount = "0";
                // A project whose share_count is exactly "0" cannot be chosen: the click returns
                // and the popup stays open. A null count is accepted and displayed as 0.
                if (project.getShare_count() != null) {
                    if (project.getShare_count().equals("0")) {
                        return;
                    }
                    shareCount = project.getShare_count();
                } else {
                    shareCount = "0";
                }
                // Switching project resets the selection, button count, select-all box, paging and
                // list before fetching page 1 for the new mProjectId. The label shows share_count
                // only until setData overwrites it with the loaded row count.
                mPosition_project = position;
                mProjectId = project.getId();
                tv_project.setTextColor(ContextCompat.getColor(BatchShareActivity.this, R.color.black));
                tv_project.setText(project.getProjectName());
                iv_drop_project.setImageResource(R.drawable.icon_drop_down);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_share_count.setText(Html.fromHtml("(<font color='#21C1B5'>" + shareCount + "</font>)", 63));
                } else {
                    tv_share_count.setText(Html.fromHtml("(<font color='#21C1B5'>" + shareCount + "</font>)"));
                }
                btn_share.setText("去转发(0)");
                setProjectTypeLabel(project);
                checkbox_all.setChecked(false);
                list_share.setPullLoadEnable(false);
                page = 1;
                mCustomerList.clear();
                mBatchShareAdapter.notifyDataSetChanged();
                setData();
                popWindow.dismiss();
            }
        });
        // Restores the header colour and arrow however the popup closes, including an outside tap
        // that leaves the project unchanged.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_project.setTextColor(ContextCompat.getColor(BatchShareActivity.this, R.color.black));
                iv_drop_project.setImageResource(R.drawable.icon_drop_down);
            }
        });
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(BatchShareActivity.this, R.drawable.icon_drop_down));
        popWindow.showAsDropDown(lay_project);//显示的view
    }

    int page = 1;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    BatchShareAdapter mBatchShareAdapter;
    List<Customer> mCustomerList = new ArrayList<>();
    @ViewInject(R.id.lay_sharelist)
    LinearLayout lay_sharelist;
    /**
     * Requests one page for mProjectId and page, and appends it to mCustomerList. Callers decide
     * whether to clear the list first.
     */
    private void setData() {
        progressbar.show();
        ApiClient.newBuild().getShareList(mProjectId, String.valueOf(page))
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressbar.dismiss();
                        list_share.stopRefresh();
                        list_share.stopLoadMore();
                        LogUtils.e(s);
                        ToastUtils.ToastView("获取数据失败，请检查网络", BatchShareActivity.this);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        LogUtils.e(info.result);
                        try {
                            JsonUtil.isTokenInvalid(BatchShareActivity.this, info.result);
                            CustomerEntitys customerEntitys;
                            customerEntitys = JSON.parseObject(info.result, CustomerEntitys.class);
                            list_share.stopRefresh();
                            list_share.stopLoadMore();
                            customerEntitys.getDataList().getTotalRecords();
                            // Load-more is enabled only while the current page is below the total;
                            // for example, page 1 of 3 enables it, and page 3 of 3 turns it off.
                            if (customerEntitys.getDataList().getCurrentPage() >= customerEntitys.getDataList().getTotalPages()) {
                                list_share.setPullLoadEnable(false);
                            } else {
                                list_share.setPullLoadEnable(true);
                            }
                            List<Customer> dataList = customerEntitys.getDataList().getResults();
                            // A missing or empty result page shows lay_null and hides
                            // lay_sharelist. Otherwise the list is shown and the rows are
                            // appended.
                            if (dataList == null || dataList.size() <= 0) {
                                lay_sharelist.setVisibility(View.GONE);
                                lay_null.setVisibility(View.VISIBLE);
                            } else {
                                lay_sharelist.setVisibility(View.VISIBLE);
                                lay_null.setVisibility(View.GONE);
                                mCustomerList.addAll(dataList);
                            }
                            // The figure shown is the number of rows loaded so far, not the server
                            // total; if two pages returned 10 rows each, it reads (20).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tv_share_count.setText(Html.fromHtml("(<font color='#21C1B5'>" + mCustomerList.size() + "</font>)", 0));
                            } else {
                                tv_share_count.setText(Html.fromHtml("(<font color='#21C1B5'>" + mCustomerList.size() + "</font>)"));
                            }
                            mBatchShareAdapter.notifyDataSetChanged();
                            // Share flags are applied to the whole list, including earlier pages,
                            // after every successful page.
                            setIsShare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressbar.dismiss();
                    }
                });
    }

    /**
     * projectList comes from the intent and drives the popup rows. newProjectList holds the share
     * counts fetched by setProject.
     */
    List<Project> projectList = new ArrayList<>();
    List<Project> newProjectList = new ArrayList<>();
    /**
     * The default "0" is replaced in onCreate by the intent extra and later by a popup choice;
     * every getShareList call sends this id.
     */
    String mProjectId = "0";
    /**
     * Fetches share counts for all projects into newProjectList. The argument is not read inside
     * this method.
     */
    private void setProject(final int i) {
        ApiClient.newBuild().getShareCount()
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressbar.dismiss();
                        LogUtils.e(s);
                        ToastUtils.ToastView("获取数据失败，请检查网络", BatchShareActivity.this);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        LogUtils.e(info.result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(info.result);
                            JsonUtil.isTokenInvalid(BatchShareActivity.this, info.result);
                            newProjectList.clear();
                            // The data field may hold an array of projects or a single object; any
                            // other form leaves newProjectList empty. A missing data key throws
                            // JSONException, which is handled below.
                            if (jsonObject.getString("data").startsWith("[")) {
                                List<Project> entitys3 = JSON.parseArray(jsonObject.getString("data"), Project.class);
                                newProjectList.addAll(entitys3);
                            } else if (jsonObject.getString("data").startsWith("{")) {
                                Project entitys2 = JSON.parseObject(jsonObject.getString("data"), Project.class);
                                newProjectList.add(entitys2);
                            }
                            // simpleAdapter exists only after the popup has been opened once, so
                            // earlier responses only fill the list.
                            if (simpleAdapter != null) {
                                simpleAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            progressbar.dismiss();
                            e.printStackTrace();
                            LogUtils.e("BatchShareActivity", e.getMessage());
                        }
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is checked. A return carrying 1004 reloads page 1
        // from scratch so that the share state of the sent customers is fetched again.
        if (resultCode == 1004) {
            page = 1;
            mCustomerList.clear();
            mBatchShareAdapter.notifyDataSetChanged();
            checkbox_all.setChecked(false);
            setData();
        }
    }
}

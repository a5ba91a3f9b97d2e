/*
 * Shows one customer's details, loaded from the server: name, gender, tags, broker remark,
 * follow-up and other-project lists, remarks, contact numbers and the agents attached to the
 * customer. init reads the intent extras, binds three list adapters to lists the activity owns,
 * then calls setData, which fetches the record and refills those lists in place. When agents are
 * present, initView sizes a collapsible agent list from row heights that MyAdapter measures and
 * passes back through a static listener. Popups let the user call the customer or a broker, and a
 * FirstEvent posted on EventBus opens the dial dialog.
 */
package com.cydetec.anchang.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torneza.newlink.support.component.BaseTitleActivity;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.adapter.CustomerDetailBrokerTelAdapter;
import com.cydetec.anchang.adapter.CustomerDetailCustomerTelAdapter;
import com.cydetec.anchang.adapter.CustomerRateAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AgentProject;
import com.cydetec.anchang.entity.AgentsBean;
import com.cydetec.anchang.entity.CustomerDetail;
import com.cydetec.anchang.entity.CustomerDetailEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.ExpandLayout;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.XCFlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情
 *
 */
public class CustomerDetailActvitiy extends BaseTitleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.tv_customer_detail_name)
    TextView tv_customer_detail_name;
    @BindView(R.id.tv_customer_detail_gender)
    TextView tv_customer_detail_gender;
    @BindView(R.id.tv_customer_detail_tel)
    TextView tv_customer_detail_tel;
    @BindView(R.id.flow_activity_customer_detail_label)
    XCFlowLayout flow_activity_customer_detail_label;//标签Layout
    @BindView(R.id.view_activity_customer_detail_label)
    View view_activity_customer_detail_label;//标签下面的虚线
    @BindView(R.id.tv_activity_customer_detail_broker_remark)
    TextView tv_activity_customer_detail_broker_remark;//经纪人备注
    @BindView(R.id.ll_activity_customer_detail_broker_remark)
    View ll_activity_customer_detail_broker_remark;//经纪人备注整个布局
    @BindView(R.id.list_customer_detail_customer_rate)
    MyListView list_customer_detail_customer_rate;//跟进报备
    @BindView(R.id.layout_customer_detail_project_rate)
    View layout_customer_detail_project_rate;//其他项目的整个布局
    @BindView(R.id.list_customer_detail_project_rate)
    MyListView list_customer_detail_project_rate;//其他项目跟进报备
    @BindView(R.id.list_customer_detail_remark)
    MyListView list_customer_detail_remark;//备注
    @BindView(R.id.btn_customers)
    Button btn_customers;//联系客户
    @BindView(R.id.scrollview)
    ScrollView scrollview;//滑动

    @BindView(R.id.layout_tel)
    View layout_tel;//拨打电话的布局
    @BindView(R.id.lv_custom_detail_broker)
    MyListView lv_custom_detail_broker;
    @BindView(R.id.expandl_custom_detail_broker)
    ExpandLayout expandl_custom_detail_broker;

    /**
     * All three use CustomerRateAdapter; setType (1, 2 or 3 in init) sets which section each one
     * renders.
     */
    CustomerRateAdapter customer_rate_adapter;//跟进报备
    CustomerRateAdapter project_rate_adapter;//其他项目的跟进报备
    CustomerRateAdapter remark_adapter;//备注
    CustomerDetailBrokerTelAdapter brokerTelAdapter;
    CustomerDetailCustomerTelAdapter customerTelAdapter;
    //跟進報備集合
    List<AgentProject> customer_rate_list = new ArrayList<>();
    //其他項目跟進報備
    List<AgentProject> project_rate_list = new ArrayList<>();
    //备注
    List<AgentProject> remark_list = new ArrayList<>();

    /**
     * Passed with customerId to getCustomerDetail.
     */
    private String type;
    String customerId;
    String registerId;
    String dealId;
    String agentId;
    /**
     * state, registerId and dealId are filled from intent extras in init.
     */
    String state;
    /**
     * Replaced by the server value on each successful load and handed to the broker adapter when
     * the broker popup opens.
     */
    String chatable = "0";//能否聊天

    /**
     * brokerTelList holds the first agent plus every agent whose is_channel is "1". Each
     * customerTelList map has either a "name" key or "phone", "is_white" and "call_phone" keys.
     */
    List<AgentsBean> brokerTelList = new ArrayList<>();//经纪人列表
    List<Map<String, String>> customerTelList = new ArrayList<>();//客户联系方式

    //adapter的高度相关
    private static OnHeightGetListener onHeightGetListener;
    /**
     * Remembers the listener this instance installed, so onDestroy clears the shared static field
     * only while it still holds that listener.
     */
    private OnHeightGetListener ownHeightGetListener;
    private MyAdapter mAdapter;
    /**
     * Stays null until a response with agents arrives; initView reads it and must run after it is
     * set.
     */
    private List<AgentsBean> listAgents;

    @Override
    public int requestLayoutId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public void init(ViewGroup vg, TitleBar tb) {
        tb.setTitle("客户详情");
        EventBus.getDefault().register(this);//注册

        state = getIntent().getStringExtra("state");
        customerId = getIntent().getStringExtra("customerId");
        registerId = getIntent().getStringExtra("registerId");
        dealId = getIntent().getStringExtra("dealId");
        type = getIntent().getStringExtra("type");


        // The adapter keeps this list object, so setData changes its contents with clear and
        // addAll instead of assigning a new list.
        customer_rate_adapter = new CustomerRateAdapter(this, customer_rate_list);
        customer_rate_adapter.setType(1);
        list_customer_detail_customer_rate.setAdapter(customer_rate_adapter);
        list_customer_detail_customer_rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onItemClick(arg0, arg1, arg2, arg3))
                    return;
                Intent intent = new Intent();
                intent.setClass(CustomerDetailActvitiy.this, CustomerMaintainActvitiy.class);
                // arg2 indexes customer_rate_list directly, which lines up because that list is
                // exactly what the adapter shows.
                intent.putExtra("customerId", customer_rate_list.get(arg2).getCustomerId());
                intent.putExtra("projectId", customer_rate_list.get(arg2).getProjectId());
                startActivity(intent);
            }
        });
        //其他项目的跟进报备
        project_rate_adapter = new CustomerRateAdapter(this, project_rate_list);
        project_rate_adapter.setType(2);
        list_customer_detail_project_rate.setAdapter(project_rate_adapter);
        list_customer_detail_project_rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Beyond the analytics hook, a tap on another project's row does nothing.
                if (1 == AnalyticsEventsBridge.onItemClick(arg0, arg1, arg2, arg3))
                    return;
            }
        });
        //备注
        remark_adapter = new CustomerRateAdapter(this, remark_list);
        remark_adapter.setType(3);
        list_customer_detail_remark.setAdapter(remark_adapter);
        list_customer_detail_remark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (1 == AnalyticsEventsBridge.onItemClick(arg0, arg1, arg2, arg3))
                    return;

            }
        });
        setData();
    }

    /**
     * Binds the agent list and sets the ExpandLayout range. The maximum is the full list height.
     * With more than three agents, the minimum is the first three rows and the layout starts
     * collapsed there. Otherwise the expand button is hidden.
     */
    private void initView() {
        mAdapter = new MyAdapter(this, listAgents);
        lv_custom_detail_broker.setAdapter(mAdapter);
        // Captured as final so both layout callbacks below can add divider space between rows.
        final int dividerHeight = lv_custom_detail_broker.getDividerHeight();
        ViewTreeObserver vto = lv_custom_detail_broker.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Full height is the list's measured height plus one divider per gap. Example:
                // measured 300 with divider 2 and four agents gives 300 + 2 * 3 = 306.
                expandl_custom_detail_broker.setMaxValue(lv_custom_detail_broker.getMeasuredHeight() + dividerHeight * (listAgents.size() - 1));
                expandl_custom_detail_broker.setValue(lv_custom_detail_broker.getMeasuredHeight() + dividerHeight * (listAgents.size() - 1));
                // Removed after the first pass, so later layouts do not reset the expanded value.
                lv_custom_detail_broker.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        if (listAgents.size() > 3) {
            // Called by MyAdapter once the first three rows have reported their heights.
            setOnHeightGetListener(new OnHeightGetListener() {
                @Override
                public void onHeigthGet(List<Integer> list) {
                    int minValue = 0;
                    for (int i = 0; i < 3; i++) {
                        minValue += list.get(i);
                    }
                    // Adds three dividers to the three row heights. Example: rows of 80, 90 and 80
                    // with divider 2 give 250 + 6 = 256. setValue then collapses the view to that
                    // height.
                    minValue = minValue + dividerHeight * 3;
                    expandl_custom_detail_broker.setMinValue(minValue);
                    expandl_custom_detail_broker.setValue(minValue);

                }
            });
        } else {
            // Clears the shared static listener so the adapter will not call a listener installed
            // on an earlier load.
            setOnHeightGetListener(null);
            expandl_custom_detail_broker.hideBtn();
        }



    }

    /**
     * 获取数据
     */
    private void setData() {
        // Posted to the handler instead of run inline, so the loading view is shown on a later
        // pass of the current thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getLoadingHelper().showLoadingView();
                scrollview.setVisibility(View.INVISIBLE);
                layout_tel.setVisibility(View.INVISIBLE);
            }
        });
        // On failure, the network-error view is shown; its retry goes through onLoadRetryClick
        // back into setData.
        ApiClient.newBuild().getCustomerDetail(customerId, type).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                getLoadingHelper().showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The content is made visible before the body is checked, so a parse or errno
                // failure below leaves an empty but visible page.
                scrollview.setVisibility(View.VISIBLE);
                layout_tel.setVisibility(View.VISIBLE);
                getLoadingHelper().showContentView();
                LogUtils.e(responseInfo.result);
                try {
                    // The result is parsed here only to check that it is JSON; a JSONException
                    // shows the data_error toast and stops the load. The token check is passed to
                    // JsonUtil.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(CustomerDetailActvitiy.this, responseInfo.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                CustomerDetailEntity entity = JSON.parseObject(responseInfo.result, CustomerDetailEntity.class);
                // A missing entity or an errno other than "0" ends the load silently.
                if (null == entity || !entity.getErrno().equals("0")) {
                    return;
                }
                CustomerDetail customerDetail = entity.getCustomerDetail();

                // 加盟经纪人的客户隐藏联系客户按钮
                String agent_business_name = customerDetail.getAgent_business_name();
                // A business name of "加盟" hides the contact-customer button.
                if (!TextUtils.isEmpty(agent_business_name) && agent_business_name.equals("加盟")) {
                    btn_customers.setVisibility(View.GONE);
                }

                chatable = customerDetail.getChatable();
                CustomerDetailActvitiy.this.agentId = customerDetail.getAgentId();

                tv_customer_detail_name.setText(customerDetail.getCustomerName());//客戶姓名
                tv_customer_detail_gender.setText(customerDetail.getCustomerSex());//客戶性別
                //标签
                flow_activity_customer_detail_label.removeAllViews();
                if (null != customerDetail.getCustomerDemand() && customerDetail.getCustomerDemand().size() > 0) {
                    List<String> label = customerDetail.getCustomerDemand();
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    // MarginLayoutParams margins are raw pixels, so this is 5 px on each side
                    // whatever the screen density.
                    params.leftMargin = 5;
                    params.rightMargin = 5;
                    params.topMargin = 5;
                    params.bottomMargin = 5;
                    for (int i = 0; i < label.size(); i++) {
                        // Inflated without a parent, so the params passed to addView decide its
                        // layout.
                        View layout = LayoutInflater.from(CustomerDetailActvitiy.this).inflate(R.layout.activity_project_detail_label_item, null);
                        TextView tv = (TextView) layout.findViewById(R.id.label_name);
                        tv.setText("" + label.get(i));
                        flow_activity_customer_detail_label.addView(layout, params);
                    }
                } else {
                    view_activity_customer_detail_label.setVisibility(View.GONE);
                }
                //经纪人备注
                tv_activity_customer_detail_broker_remark.setText(customerDetail.getAgentRemark());
                if (TextUtils.isEmpty(customerDetail.getAgentRemark())) {
                    ll_activity_customer_detail_broker_remark.setVisibility(View.GONE);
                } else {
                    ll_activity_customer_detail_broker_remark.setVisibility(View.VISIBLE);
                }
                //跟进报备
                List<AgentProject> agentProject = customerDetail.getAgentProject();
                customer_rate_list.clear();
                customer_rate_list.addAll(agentProject);
                customer_rate_adapter.notifyDataSetChanged();
                //其他项目的跟进报备
                List<AgentProject> otherProject = customerDetail.getOtherProject();
                project_rate_list.clear();
                // The other-projects section is hidden when the list is empty and shown again when
                // a later load has entries.
                if (otherProject.size() == 0) {
                    layout_customer_detail_project_rate.setVisibility(View.GONE);

                } else {
                    layout_customer_detail_project_rate.setVisibility(View.VISIBLE);
                    project_rate_list.addAll(otherProject);
                }
                project_rate_adapter.notifyDataSetChanged();
                //备注
                List<AgentProject> remark = customerDetail.getRemark();
                remark_list.clear();
                // A null remark list leaves the remark section empty.
                if (null != remark)
                    remark_list.addAll(remark);
                remark_adapter.notifyDataSetChanged();
                //联系方式
                JSONArray jsonArray = JSON.parseArray(customerDetail.getCustomerTel());
                customerTelList.clear();
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", customerDetail.getCustomerName());
                    customerTelList.add(map);
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject object = jsonArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", object.getString("phone"));
                    map.put("is_white", object.getString("is_white"));
                    map.put("call_phone", object.getString("call_phone"));
                    if (i == 0) {
                        tv_customer_detail_tel.setText(object.getString("phone"));
                    }
                    customerTelList.add(map);
                }
                if (!TextUtils.isEmpty(customerDetail.getBackupName())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", customerDetail.getBackupName());
                    customerTelList.add(map);
                }
                if (!TextUtils.isEmpty(customerDetail.getBackupPhone())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", customerDetail.getBackupPhone());
                    customerTelList.add(map);
                }
                //拨打电话经纪人列表
                brokerTelList.clear();
                // The agent at index 0 is added first, then every agent whose is_channel is "1".
                // Example: agents A (0), B (1) and C (0) give [A, B]. initView runs only when at
                // least one agent exists.
                if (null != customerDetail.getAgents()) {
                    listAgents = customerDetail.getAgents();
                    if (listAgents.size() > 0) {
                        for (int i = 0; i < listAgents.size(); i++) {
                            if (i == 0) {
                                brokerTelList.add(listAgents.get(i));
                            }
                            if (listAgents.get(i).getIs_channel().equals("1")) {
                                brokerTelList.add(listAgents.get(i));
                            }
                        }
                        initView();
                    }
                }
            }
        });
    }

    /**
     * One handler for the three buttons, told apart by view id.
     */
    @OnClick({R.id.btn_customers, R.id.btn_brokers, R.id.tv_customer_detail_remark_add})
//添加客户备注  添加
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_customers://联系客户

                showPopupWindowCustomerTel();

                break;
            case R.id.btn_brokers://联系经纪人

                showPopupWindowBrokerTel();

                break;
            case R.id.tv_customer_detail_remark_add:
                Intent intent = new Intent(CustomerDetailActvitiy.this, CustomerDetailRemarkActivity.class);
                intent.putExtra("customerId", customerId);
                // The result comes back in onActivityResult under CUSTOMERDETAILREMARKACTIVITY,
                // which reloads the page.
                startActivityForResult(intent, CUSTOMERDETAILREMARKACTIVITY);
                break;
        }
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; the method name does not
     * change that. Only events whose msg is "拨打电话" act: content is the number and msg2 the dialog
     * text.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        String msg2 = event.getContent();
        String msg3 = event.getMsg2();
        if (msg.equals("拨打电话")) {
            showDialog(this, msg2, msg3);
        }
    }

    @Override
    public void onLoadRetryClick() {
        super.onLoadRetryClick();
        setData();
    }

    /**
     * 联系客户
     */
    private void showPopupWindowCustomerTel() {

        // A new adapter over customerTelList is built on each open, so it shows whatever the last
        // load left in that list.
        final View popView = LayoutInflater.from(this).inflate(R.layout.list_activity_customer_detail_broker, null);
        MyListView listView = (MyListView) popView.findViewById(R.id.list_status);
        Button bt_show_time_detel_cancel = (Button) popView.findViewById(R.id.bt_show_time_cancel);
        customerTelAdapter = new CustomerDetailCustomerTelAdapter(this, customerTelList);
        listView.setAdapter(customerTelAdapter);
        // The popup fills the screen and is anchored to the title bar, so its layout covers the
        // page.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        bt_show_time_detel_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                popWindow.dismiss();
            }
        });

        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // The back key closes the popup. Returning false leaves the key event unconsumed.
        popView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
                return false;
            }
        });

        popWindow.showAtLocation(mTitleBar, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拨打电话对话框
     */
    public void showDialog(Context context, final String tel, String message) {
        final View popView = LayoutInflater.from(context).inflate(R.layout.test, null);

        // The overlay background uses the mengban colour across the whole window.
        popView.setBackgroundColor(ContextCompat.getColor(context, R.color.mengban));
        EditText msg = (EditText) popView.findViewById(R.id.et_message);
        TextView tv_message = (TextView) popView.findViewById(R.id.message);
        TextView title = (TextView) popView.findViewById(R.id.title);
        Button bt_positive = (Button) popView.findViewById(R.id.bt_positive);
        Button bt_negative = (Button) popView.findViewById(R.id.bt_negative);

        final PopupWindow ectualDetelPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ectualDetelPopWindow.setFocusable(true);
        // ADJUST_RESIZE lets the popup resize when the keyboard opens for the et_message field in
        // the layout.
        ectualDetelPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ectualDetelPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        //标题
        title.setText("拨号");
        title.setVisibility(View.GONE);
        popView.findViewById(R.id.title_line).setVisibility(View.GONE);
        //内容
        tv_message.setText(message);
        bt_negative.setVisibility(View.GONE);
        // The cancel button is hidden by default and shown only for a call confirmation.
        if (message.startsWith("确定拨打")) {
            bt_negative.setVisibility(View.VISIBLE);
        }
        bt_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                ectualDetelPopWindow.dismiss();
            }
        });
        bt_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                ectualDetelPopWindow.dismiss();

                if (!TextUtils.isEmpty(tel)) {
                    // Dialing needs both a non-empty number and a "确定拨打" message. Otherwise
                    // confirm only closes the dialog. ACTION_CALL dials directly, which requires
                    // the CALL_PHONE permission; without it the dialer opens with the number.
                    if (message.startsWith("确定拨打")) { //只有确定拨打的时候才需要拨号
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                        }
                    }
                }


            }
        });

        ectualDetelPopWindow.showAtLocation(mTitleBar,
                Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拨打电话经纪人列表
     */
    private void showPopupWindowBrokerTel() {
        // Reads brokerTelList and chatable from the last successful load. Tapping the full-screen
        // backdrop, not just the cancel button, closes the popup.
        final View popView = LayoutInflater.from(this).inflate(R.layout.list_activity_customer_detail_broker, null);
        MyListView listView = (MyListView) popView.findViewById(R.id.list_status);
        Button bt_show_time_detel_cancel = (Button) popView.findViewById(R.id.bt_show_time_cancel);
        brokerTelAdapter = new CustomerDetailBrokerTelAdapter(this, brokerTelList, chatable);
        listView.setAdapter(brokerTelAdapter);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                popWindow.dismiss();
            }
        });
        bt_show_time_detel_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(mTitleBar, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //--------------------接收资源类型-----------------------------
    static final int CUSTOMERDETAILREMARKACTIVITY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CUSTOMERDETAILREMARKACTIVITY: // 添加客户备注的返回处理
                if (null == data) {
                    return;
                }
                setData();

                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Declared static, so it holds no reference to the activity and reaches the height callback
     * only through the static onHeightGetListener. It also records row heights for the collapsed
     * size.
     */
    private static class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int itemHeight;
        /**
         * Filled with the measured heights of rows 0 to 2, stored at their positions.
         */
        public List<Integer> listItemHeight = new ArrayList<>();
        /**
         * Ensures the height callback fires at most once per adapter instance.
         */
        private boolean isGetListHeight = false;
        private Context context;
        private List<AgentsBean> listAgents;

        public MyAdapter(Context context, List<AgentsBean> listAgents) {
            this.context = context;
            this.listAgents = listAgents;
        }

        @Override
        public int getCount() {
            return listAgents.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed by position in listAgents; getItem returns nothing.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            // A new row is inflated on every call and convertView is not reused.
            final View viewItem = LayoutInflater.from(context).inflate(R.layout.item_lv_customer_detail_braker, parent, false);
            AgentsBean agentsBean = listAgents.get(position);
            TextView tvAgentId = (TextView) ViewHolder.get(viewItem, R.id.tv_agent_id);
            // Channel agents are labelled "渠道人员:"; the others are numbered from 1 by position, so
            // position 0 shows "经纪人1:".
            if (agentsBean.getIs_channel().equals("1")) {
                tvAgentId.setText("渠道人员:");
            } else {
                tvAgentId.setText("经纪人" + ((position + 1) + ":"));
            }
            TextView tvNameTel = (TextView) ViewHolder.get(viewItem, R.id.tv_agent_name_tel);
            String name_tel;
            // Example: business "X", name "Li", tel "123" gives "X/Li/123"; with no business name
            // it is "Li/123".
            if (!TextUtils.isEmpty(agentsBean.getAgent_business_name())) {
                name_tel = agentsBean.getAgent_business_name() + "/" + agentsBean.getAgent_name() + "/" +
                        agentsBean.getAgent_tel();
            } else {
                name_tel = agentsBean.getAgent_name() + "/" +
                        agentsBean.getAgent_tel();
            }
            tvNameTel.setText(name_tel);
            TextView tvAgentOrg = (TextView) ViewHolder.get(viewItem, R.id.tv_agent_org);
            tvAgentOrg.setText(agentsBean.getAgent_org() + "");
            // Only the first three rows are measured, since the collapsed height covers exactly
            // three rows.
            if (position < 3) {
                ViewTreeObserver vto = viewItem.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        itemHeight = viewItem.getMeasuredHeight();
                        // add(position, …) inserts at that index, so rows laid out in order 0, 1,
                        // 2 give [h0, h1, h2].
                        listItemHeight.add(position, itemHeight);
                        // Fires once three heights exist, then sets isGetListHeight so later
                        // layouts do not fire again.
                        if (listItemHeight.size() >= 3 && onHeightGetListener != null && !isGetListHeight) {
                            onHeightGetListener.onHeigthGet(listItemHeight);
                            isGetListHeight = true;
                        }
                        viewItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            return viewItem;
        }
    }


    /**
     * Writes the shared static field that MyAdapter reads and also this instance's copy, so
     * onDestroy can tell whether the static field still holds its listener.
     */
    private void setOnHeightGetListener(OnHeightGetListener listener) {
        CustomerDetailActvitiy.onHeightGetListener = listener;
        ownHeightGetListener = listener;
    }


    /**
     * Receives the measured heights of the first three agent rows, in row order.
     */
    interface OnHeightGetListener {
        void onHeigthGet(List<Integer> list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
        if (onHeightGetListener == ownHeightGetListener) {
            setOnHeightGetListener(null);
        }
    }


}

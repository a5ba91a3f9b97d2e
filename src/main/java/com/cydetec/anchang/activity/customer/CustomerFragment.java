/*
 * Shows a paged list of customer reports for one selected project, filtered by one of five status
 * tabs, and lets the user act on each row. Loading starts by fetching the project list through the
 * presenter. getProjectSimpleSuccess then picks a project, setdata asks the presenter for one page
 * of customers, and getCustomersSuccess appends that page to mCustomers, which the adapter
 * displays. The status tab, sort, project picker and pull-to-refresh handlers each set page back
 * to 1 and clear mCustomers before calling setdata, while load-more only increments page. Row
 * actions arrive as EventBus FirstEvent messages keyed by their text, and a two-tab strip switches
 * between this list and an embedded SubscribeReportFragment.
 */
package com.cydetec.anchang.activity.customer;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.customer.share.ShareMsgActivity;
import com.cydetec.anchang.activity.main.MainTabEntity;
import com.cydetec.anchang.activity.main.MainViewModel;
import com.cydetec.anchang.activity.report.SubscribeReportFragment;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.activity.takelook.TakeLookInfoActivity;
import com.cydetec.anchang.activity.takelook.VisitEntryActivity;
import com.cydetec.anchang.adapter.CustomerFragmentAdapter;
import com.cydetec.anchang.adapter.ProjectSimpleAdapter;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.VisitEntry;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.OclickUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.TabView.TopTab;
import com.cydetec.anchang.view.TabView.TopTabLayout;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of CustomerFragmentContract. The presenter created in onCreate calls back
 * into the success and failure methods below, and those callbacks drive every change to the list
 * and the paging state.
 */
public class CustomerFragment extends BaseFragment implements CustomerFragmentContract.View {

    @ViewInject(R.id.fragment_customer_list)
    XListView2 fragment_customer_list;

    @ViewInject(R.id.layout_customer)
    View layout_customer;

    @ViewInject(R.id.fragment_customer_header_layout)
    View fragment_customer_header_layout;


    /**
     * Container for the child SubscribeReportFragment. It is shown instead of ll_common_report
     * while the first tab of tb_layout is active.
     */
    @ViewInject(R.id.fl_report_layout)
    FrameLayout fl_report_layout;

    /**
     * Two-tab strip for choosing subscription reports or ordinary reports. It is visible only for
     * projects whose idcard_register flag is set.
     */
    @ViewInject(R.id.tb_layout)
    TabLayout tb_layout;
    /**
     * Holds the ordinary report list. It is hidden whenever fl_report_layout is shown, and shown
     * whenever that container is hidden.
     */
    @ViewInject(R.id.ll_common_report)
    LinearLayout ll_common_report;
    /**
     * Created lazily by the first setdata call, so it stays null until then. The same adapter
     * instance is reused afterwards and keeps a reference to mCustomers.
     */
    CustomerFragmentAdapter mAdapter;
    CustomerFragmentPresenter mPresenter;

    @ViewInject(R.id.layout_customer_project)
    View layout_customer_project;

    @ViewInject(R.id.iv_customer_project)
    ImageView iv_customer_project;
    @ViewInject(R.id.iv_customer_project_type)
    HouseTypeImageView iv_customer_project_type;

    @ViewInject(R.id.tv_customer_project)
    TextView tv_customer_project;

    @ViewInject(R.id.im_order)
    ImageView im_order;

    /**
     * Index of the selected status tab. It selects both type[mPosition] for the request and
     * state[mPosition] for the detail screen. It can also be set from MainViewModel when another
     * module switches to this one.
     */
    int mPosition = 0;

    /**
     * Index into projects of the selected project. getProjectSimpleSuccess resets it to 0 when it
     * falls outside a newly loaded list, which keeps projects.get(mPosition2) in setdata in range.
     */
    int mPosition2 = 0;

    /**
     * Index into mCustomers of the row targeted by the last row action. The confirm dialog and the
     * share-success handler read it after the action event has set it.
     */
    int mPosition3 = 0;

    /**
     * When true, the next page-1 load shows the progress dialog. setdata clears it again, so the
     * dialog appears once per reset.
     */
    boolean isStart = false;

    /**
     * One-based page number sent to the server. Load-more increments it, and getCustomersFailure
     * steps it back after a failed load.
     */
    int page = 1;

    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;

    @ViewInject(R.id.layout_fragment_customer_all)
    View layout_fragment_customer_all;

    @ViewInject(R.id.header_share)
    ImageView header_share;

    /**
     * Backing list of the adapter. Callers must notify the adapter after changing it, and row
     * positions in FirstEvent index into it.
     */
    List<Customer> mCustomers = new ArrayList<>();
    /**
     * Cleared and refilled on each project fetch. An empty list makes setdata hide the customer
     * area instead of requesting customers.
     */
    List<Project> projects = new ArrayList<>();

    /**
     * Sort flag sent with each customer request. im_order toggles it between "0" and "1".
     */
    String sort_by = "0";// 升序

    /**
     * Request keys matched by index to the labels in state. For example, status tab 2 sends
     * "visited" and shows the label at state[2].
     */
    String[] type = new String[]{"pendding", "valid", "visited", "subscribed", "other"};

    String[] state = new String[]{"待审核", "报备有效", "已带看", "已认购", "其他"};

    /**
     * One entry per status label, mapping a string "index" to the label. onTabSelect parses the
     * index back into mPosition, so tab position 3 gives "3", then mPosition 3, then type
     * "subscribed".
     */
    ArrayList<HashMap<String, String>> maps = new ArrayList<>();

    //跳转到客户列表，传进来的项目Id
    String project_id;
    //跳转到客户列表，传进来的top_id
    String top_id;

    /**
     * Mirrors the idcard_register flag of the selected project. It controls whether tb_layout is
     * shown.
     */
    private boolean isSubscribeType;
    private int mTopTabPosition;
    @ViewInject(R.id.mtop_tablayout)
    private TopTabLayout mTopTabLayout;
    private List<TopTab> mTopTabs = new ArrayList<>();
    /**
     * Added to fl_report_layout only the first time tab 0 is needed. After that it is reused and
     * given each new project id.
     */
    private SubscribeReportFragment subscribeReportFragment;

    /**
     * Creates the presenter and registers for EventBus before any view exists. onDestroy balances
     * the registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mPresenter = new CustomerFragmentPresenter(this);

        EventBus.getDefault().register(this);

        //监听主页tab切换
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).mTabChangeLiveData.observe(getActivity(), new Observer<MainTabEntity>() {
            @Override
            public void onChanged(MainTabEntity entity) {
                // Only tab changes aimed at the customer module are handled. The carried
                // project_id is used once by getProjectSimpleSuccess to preselect that project.
                if (TextUtils.equals("customer", entity.module)) {
                    project_id = entity.project_id;
                    mPosition = entity.status_position;
                    top_id = entity.top_id;
                    if (mTopTabLayout != null) {
                        mTopTabLayout.setCurrentTab(mPosition);
                    }
                    // Reloads the project list, which then reloads the customers with the new
                    // status index and top_id.
                    refreshProject();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the analytics screen code. showAlertDialog swaps it to "cust/invalid" while the
        // invalid-reason dialog is open and sets it back when the dialog closes.
        uicode = "cust";

        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        // Binds the @ViewInject fields and the @OnClick handler, so no field below can be used
        // before this line.
        ViewUtils.inject(this, view);
        ((ImageView) fragment_customer_header_layout.findViewById(R.id.iv_header_back)).setImageResource(R.drawable.icon_scan);
        // Turns the shared header back button into a scan button that opens CaptureActivity with a
        // bottom slide animation.
        fragment_customer_header_layout.findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
        ((TextView) fragment_customer_header_layout.findViewById(R.id.tv_header_text)).setText("报备");

        header_share.setVisibility(View.VISIBLE);
        header_share.setClickable(true);
        header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no projects loaded there is nothing to share, because
                // projects.get(mPosition2) would be out of range.
                if (projects.size() == 0) {
                    return;
                }
                Intent intent = new Intent(mContext, BatchShareActivity.class);
                intent.putExtra("projectId", projects.get(mPosition2).getId());
                intent.putExtra("projectName", projects.get(mPosition2).getProjectName());
                intent.putExtra("propertyCode", projects.get(mPosition2).getPropertyCode());
                intent.putExtra("projectList", JsonUtil.toJSONString(projects));
                // Request code 200 is shared with ShareMsgActivity. Either screen returning makes
                // onActivityResult trigger a list refresh.
                startActivityForResult(intent, 200);

            }
        });

        header_right_affirm.setVisibility(View.VISIBLE);
        header_right_affirm.setClickable(true);
        header_right_affirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DigUtil.dig3(uicode, "10025", "");
                Intent intent = new Intent(mContext, SearchCustomerActivity.class);
                startActivity(intent);
            }
        });

        im_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigUtil.dig3(uicode, "10019", "");
                mCustomers.clear();
                // Toggles between "1" and "0" and swaps the icon. Both branches reset paging, turn
                // on the progress dialog and clear top_id before reloading, so for example "1"
                // becomes "0" and page 1 is fetched again.
                if (sort_by.equals("1")) {// 当前是降序 点击后升序
                    sort_by = "0";
                    im_order.setImageResource(R.drawable.icon_gaibianshunxu);
                    page = 1;
                    isStart = true;
                    top_id = "";
                    setdata();
                } else {// 当前是升序 点击后降序
                    sort_by = "1";
                    im_order.setImageResource(R.drawable.icon_default);
                    page = 1;
                    isStart = true;
                    top_id = "";
                    setdata();
                }

            }
        });


        // Load-more stays off until getCustomersSuccess finds a page after the current one.
        fragment_customer_list.setPullLoadEnable(false);
        fragment_customer_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Drops refreshes that repeat too quickly, so pulling twice in a burst does not
                // send duplicate page-1 requests.
                if (OclickUtils.isFastClick()) {
                    return;
                }
                page = 1;
                mCustomers.clear();
                top_id = "";
                fragment_customer_list.setPullLoadEnable(false);
                setdata();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page only. getCustomersSuccess appends the results, and
                // getCustomersFailure undoes this increment.
                page++;
                setdata();
            }
        });

        // Rebuilt on each view creation so the entries are not duplicated when the view is
        // recreated.
        maps.clear();
        for (int i = 0; i < state.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("index", "" + i);
            map.put("name", state[i]);
            maps.add(map);
        }

        // The status tabs are set up before the project fetch starts, so mPosition already matches
        // the selected tab when the first customer request is built.
        initTopTabView();
        initTabView();
        mPresenter.getProjectSimple();
        return view;
    }

    /**
     * 初始化上边选项卡
     */
    private void initTopTabView() {
        tb_layout.addTab(tb_layout.newTab().setText("认筹报备"));
        tb_layout.addTab(tb_layout.newTab().setText("普通报备"));

        // Only onTabSelected matters here. Tapping the already selected tab changes nothing.
        tb_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                mTopTabPosition = tab.getPosition();
                initFragment(mTopTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starts on the subscription tab, which also creates the child fragment.
        // setProjectTypeLabel later corrects the panel once a project is known.
        initFragment(0);
    }

    /**
     * Adds SubscribeReportFragment only on the first request for position 0, so repeated
     * selections never add a second copy. It then shows exactly one of the two panels: position 0
     * shows the child fragment, and any other value shows the ordinary list.
     */
    private void initFragment(int mTopTabPosition) {

        if (mTopTabPosition == 0 && subscribeReportFragment == null) {

            subscribeReportFragment = new SubscribeReportFragment();

            FragmentManager chromechildFm = getChildFragmentManager();
            FragmentTransaction chromechildFt = chromechildFm.beginTransaction();
            chromechildFt.add(R.id.fl_report_layout, subscribeReportFragment);
            chromechildFt.commit();
        }

        if (mTopTabPosition == 0) {
            ll_common_report.setVisibility(View.GONE);
            fl_report_layout.setVisibility(View.VISIBLE);
        } else {
            ll_common_report.setVisibility(View.VISIBLE);
            fl_report_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels and drops the progress dialog, so no dialog stays attached once the view is
        // gone.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so events stop reaching this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.layout_customer_project})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_customer_project:
                showPopupWindowProject();
                break;
        }
    }

    /**
     * Sends the customer request built from the current state: type[mPosition], the selected
     * project id, page, a page size of 10, top_id and sort_by. Before that it creates the adapter
     * or updates the adapter's type. Callers reset page and mCustomers first when they want a
     * fresh list.
     */
    private void setdata() {
        if (mAdapter == null) {
            mAdapter = new CustomerFragmentAdapter(mContext, mCustomers, mPosition);
            fragment_customer_list.setAdapter(mAdapter);
        } else {
            mAdapter.setType(mPosition);
            mAdapter.notifyDataSetChanged();
        }

        // With no projects this shows a toast and hides the customer area and the search button,
        // and sends no request.
        if (projects != null && projects.size() > 0) {
            String projectId = projects.get(mPosition2).getId();
            layout_fragment_customer_all.setVisibility(View.VISIBLE);
            header_right_affirm.setVisibility(View.VISIBLE);

            // The progress dialog only accompanies a reset to page 1. Load-more and plain refresh
            // requests run without it.
            if (page == 1 && isStart) {
                isStart = false;
                show();
            }
            mPresenter.getCustomers(type[mPosition], projectId, "" + page, "10", top_id, sort_by);

        } else {
            ToastUtils.ToastView("项目列表初始化失败！", mContext);
            layout_fragment_customer_all.setVisibility(View.GONE);
            header_right_affirm.setVisibility(View.GONE);

        }
    }

    //初始化滚动选项卡
    private void initTabView() {

        mTopTabLayout.setOnTabChangeListener(new TopTabLayout.OnTabChangeListener() {
            @Override
            public void onTabSelect(int position) {
                // Reads the status index back from maps and starts a fresh page-1 load for that
                // status.
                mPosition = Integer.parseInt(maps.get(position).get("index"));
                page = 1;
                mCustomers.clear();
                fragment_customer_list.setPullLoadEnable(false);
                isStart = true;
                setdata();

            }

            @Override
            public void onTabSelected(int position) {
            }
        });

        initTabData();
        // Restores the status tab stored in mPosition, which may have come from MainViewModel
        // before the view existed.
        mTopTabLayout.setCurrentTab(mPosition);

    }

    //初始化顶部选项卡数据
    private void initTabData() {
        mTopTabs.clear();
        for (int i = 0, length = state.length; i < length; i++) {
            TopTab topTab = new TopTab(state[i], R.color.color_tab_unselect, R.color.color_tab_select);
            mTopTabs.add(topTab);
        }
        mTopTabLayout.setTopTabData(mTopTabs);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible again, so changes made on other screens
        // show up.
        if (!hidden) {
            refreshProject();
        }
    }

    /**
     * Empties the list on screen right away, then fetches the project list again. The customer
     * reload happens in getProjectSimpleSuccess. The null checks cover calls from the LiveData
     * observer that arrive before the view exists.
     */
    private void refreshProject() {
        //每次展示此fragment，都要刷新列表
        page = 1;
        mCustomers.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (fragment_customer_list != null) {
            fragment_customer_list.setPullLoadEnable(false);
        }

        mPresenter.getProjectSimple();
    }

    /**
     * @Desc 显示pop
     */
    private void showPopupWindowProject() {
        // Highlights the project header and flips its arrow while the picker is open. The dismiss
        // listener sets both back.
        tv_customer_project.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
        iv_customer_project.setImageResource(R.drawable.icon_drop_up);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_state, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        ListView listView = (ListView) view.findViewById(R.id.list_pop);

        // The beans are built in the same order as projects, so a clicked row position can index
        // projects directly.
        List<ProjectBean> projectBeanList = new ArrayList<>();
        for (Project project : projects) {
            ProjectBean projectBean = new ProjectBean(project.getId(), project.getProjectName(), project.getPropertyType(), project.getPropertyCode());
            projectBeanList.add(projectBean);
        }
        simpleAdapter = new ProjectSimpleAdapter(mContext, projectBeanList);
        listView.setAdapter(simpleAdapter);
        // Audit counts are requested only on the first status tab. The reply is applied to this
        // popup's adapter by getRegisterProjectAuditNumSuccess.
        if (mPosition == 0) {
            mPresenter.getRegisterProjectAuditNum();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Makes the clicked project the current one, updates the header and report tabs,
                // then starts a fresh page-1 load with top_id cleared.
                mPosition2 = position;
                Project project = projects.get(position);
                tv_customer_project.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_customer_project.setText(project.getProjectName());
                iv_customer_project.setImageResource(R.drawable.icon_drop_down);

                setProjectTypeLabel(project);

                popupWindow.dismiss();
                top_id = "";
                page = 1;
                mCustomers.clear();
                fragment_customer_list.setPullLoadEnable(false);
                isStart = true;

                setdata();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv_customer_project.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                iv_customer_project.setImageResource(R.drawable.icon_drop_down);
            }
        });

        // 设置背景，点击弹框外可使弹框消失
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_drop_down));

        popupWindow.showAsDropDown(layout_customer_project);

    }

    //处理列表项操作事件
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        if ("转发".equals(msg)) {
            mPosition3 = event.getPosition();
            Intent intent = new Intent(mContext, ShareMsgActivity.class);
            // The whole customer is passed to ShareMsgActivity as JSON. The list refreshes when
            // the result with code 200 comes back.
            intent.putExtra("customer", JSON.toJSONString(mCustomers.get(mPosition3)));
            startActivityForResult(intent, 200);
        } else if ("转发成功".equals(msg)) {
            mCustomers.get(mPosition3).setShareCount(event.getMsg2());
            mAdapter.notifyDataSetChanged();
        } else if ("有效".equals(msg)) {
            mPosition3 = event.getPosition();
            // Marking a customer valid is offered only on the first status tab. On any other tab a
            // message is shown instead.
            if (mPosition == 0) {
                showAlertDialog("有效", null, null, "确定将此客户改成有效客户吗？");
            } else {
                show("请在PC上操作");
            }
        } else if (msg.startsWith("未到场")) {
            mPosition3 = event.getPosition();
            mPresenter.getCustomerUnarrived(mCustomers.get(mPosition3).getId(), null);
        } else if (msg.startsWith("无效")) {
            mPosition3 = event.getPosition();
            // Messages such as "无效_报备待审核" open the reason dialog, and that same text selects the
            // status code later. The "无效_已带看" case shows a message instead.
            if (!msg.equals("无效_已带看")) {
                showAlertDialog(msg, "其他原因 15字以内", "无效原因", null);
            } else {
                show("请在PC上操作");
            }
        } else if ("带看信息".equals(msg)) {//已带看的查看带看信息
            Customer customer = mCustomers.get(event.getPosition());
            Intent intent = new Intent();
            intent.setClass(mContext, TakeLookInfoActivity.class);
            intent.putExtra("register_id", customer.getRegisterId());
            intent.putExtra("project_id", customer.getProjectId());
            intent.putExtra("audit_status", customer.getAudit_status());
            startActivity(intent);

        } else if ("客户详情".equals(msg)) {
            Customer customer = mCustomers.get(event.getPosition());
            Intent intent = new Intent();
            intent.setClass(mContext, CustomerDetailActvitiy.class);

            // The first, second and last status tabs open the detail screen as "register", and the
            // others open it as "visit". The current status label is passed along as well.
            if (state[mPosition].equals("待审核") || state[mPosition].equals("报备有效") || state[mPosition].equals("其他")) {
                intent.putExtra("type", "register");
            } else {
                intent.putExtra("type", "visit");
            }

            intent.putExtra("customerId", customer.getCustomerId());
            intent.putExtra("agentId", customer.getAgentId());
            intent.putExtra("state", state[mPosition]);
            intent.putExtra("registerId", customer.getRegisterId());
            intent.putExtra("dealId", customer.getDealId());
            startActivity(intent);
        } else if ("补录带看".equals(msg) || "已录带看".equals(msg)) {

            Customer customer = mCustomers.get(event.getPosition());
            VisitEntry visitEntry = new VisitEntry();
            visitEntry.setRegister_id(customer.getRegisterId());
            visitEntry.setProjectId(customer.getProjectId());
            // The project name comes from the header text rather than the customer record, so it
            // names the currently selected project.
            visitEntry.setProjectName(tv_customer_project.getText().toString());
            visitEntry.setCustomerName(customer.getCustomerName());
            visitEntry.setCustomerPhone(customer.getCustomerPhone());
            visitEntry.setAgentId(customer.getAgentId());
            visitEntry.setAgentName(customer.getAgentName());
            visitEntry.setAgentPhone(customer.getAgent_mobile());

            Intent intent = new Intent();
            intent.setClass(mContext, VisitEntryActivity.class);
            intent.putExtra("visitEntry", visitEntry);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * @param type    状态（有效，无效_...）
     * @param hint    输入框提示
     * @param title   标题
     * @param message 描述
     */
    public void showAlertDialog(final String type, String hint, String title, String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.test, null);
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mengban));
        final EditText et_message = (EditText) view.findViewById(R.id.et_message);
        TextView message1 = (TextView) view.findViewById(R.id.message);
        TextView title1 = (TextView) view.findViewById(R.id.title);
        final CheckBox box_reason_1 = (CheckBox) view.findViewById(R.id.box_reason_1);
        final CheckBox box_reason_2 = (CheckBox) view.findViewById(R.id.box_reason_2);
        Button bt_positive = (Button) view.findViewById(R.id.bt_positive);
        Button bt_negative = (Button) view.findViewById(R.id.bt_negative);
        final PopupWindow popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (!TextUtils.isEmpty(title)) {
            title1.setText(title);
        }

        if (!TextUtils.isEmpty(hint)) {
            et_message.setHint(hint);
            et_message.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            title1.setVisibility(View.GONE);
            view.findViewById(R.id.title_line).setVisibility(View.GONE);
            message1.setText(message);
        } else {
            message1.setVisibility(View.GONE);
        }

        if (type.startsWith("无效")) {
            uicode = "cust";
            // Closes the current "cust" timing by logging its elapsed seconds, then starts timing
            // "cust/invalid". The dismiss listener does the reverse, so each opening of the dialog
            // is logged as its own span.
            long duration_time = System.currentTimeMillis() / 1000 - start_time;
            DigUtil.dig3(uicode, "", "" + duration_time);
            uicode = "cust/invalid";
            start_time = System.currentTimeMillis() / 1000;
            DigUtil.dig3(uicode, "", "");
            // Caps the typed reason at 15 characters to match the hint.
            et_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});// 最大15个字，默认无限制
            if (!type.equals("无效_已带看")) {
                box_reason_1.setVisibility(View.VISIBLE);
                box_reason_2.setVisibility(View.VISIBLE);
                // These two listeners make the reason boxes behave like radio buttons: checking
                // one unchecks the other, and both may be left unchecked.
                box_reason_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            box_reason_2.setChecked(false);
                        }
                    }
                });

                box_reason_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            box_reason_1.setChecked(false);
                        }
                    }
                });

            }
        }
        bt_negative.setText("取消");
        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        bt_positive.setText("确认");
        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against the list having been reloaded since the action was chosen, which
                // could leave mPosition3 past the end of mCustomers.
                if (mCustomers.size() == 0 || mPosition3 >= mCustomers.size()) {
                    ToastUtils.ToastView("请重新操作！", mContext);
                    return;
                }
                Customer customer = mCustomers.get(mPosition3);
                String status = "";
                String desc = "";
                String reason = "";
                // Maps the type to a status code: "有效" sends "2", pending or valid invalidation
                // sends "3", and visited invalidation sends "5". The validation returns keep the
                // popup open so the user can add the missing reason.
                if (type.equals("有效")) {
                    status = "2";
                    popWindow.dismiss();
                } else if (type.equals("无效_报备待审核") || type.equals("无效_报备有效")) {
                    status = "3";
                    if (TextUtils.isEmpty(et_message.getText().toString()) && !box_reason_1.isChecked() && !box_reason_2.isChecked()) {
                        ToastUtils.ToastView("请选择或者填写无效原因", mContext);
                        return;
                    }
                    desc = et_message.getText().toString();
                    // If the second box is checked the reason is "2", otherwise a checked first
                    // box gives "1". With neither checked the reason stays empty and only the
                    // typed text is sent.
                    if (box_reason_2.isChecked()) {
                        reason = "2";
                    } else if (box_reason_1.isChecked()) {
                        reason = "1";
                    }
                    popWindow.dismiss();
                } else if (type.equals("无效_已带看")) {
                    status = "5";
                    if (TextUtils.isEmpty(et_message.getText().toString())) {
                        ToastUtils.ToastView("未填写无效原因", mContext);
                        return;
                    }
                    desc = et_message.getText().toString();
                    popWindow.dismiss();
                }

                // Sends the update for the targeted row. A successful result triggers a page-1
                // reload in getCustomerStatusUpdateSuccess.
                mPresenter.getCustomerStatusUpdate("" + customer.getId(), "" + customer.getDealId(), status, desc, reason);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type.startsWith("无效")) {
                    uicode = "cust/invalid";
                    long duration_time = System.currentTimeMillis() / 1000 - start_time;
                    DigUtil.dig3(uicode, "", "" + duration_time);

                    uicode = "cust";
                    start_time = System.currentTimeMillis() / 1000;
                    DigUtil.dig3(uicode, "", "");
                }
            }
        });
        // The dialog is anchored to the project header only to get a window token. Because the
        // popup is MATCH_PARENT on both axes, it covers the screen.
        popWindow.showAtLocation(layout_customer_project, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Applies a project's type to the header icon and the report tabs. It shows tb_layout only for
     * projects with idcard_register and forces the first tab. Calling initFragment directly sets
     * the shown panel even when select() fires no listener because that tab was already selected.
     * For example, a project without the flag ends with the ordinary list shown.
     */
    private void setProjectTypeLabel(Project project) {
        String propertyCode = project.getPropertyCode();
        iv_customer_project_type.setHouseType(propertyCode);
        isSubscribeType = project.idcard_register;
        tb_layout.setVisibility(isSubscribeType ? View.VISIBLE : View.GONE);
        tb_layout.getTabAt(0).select();
        initFragment(isSubscribeType ? 0 : 1);
        // The child fragment exists only once tab 0 has been shown at least once. Until then no
        // project id is passed to it.
        if (subscribeReportFragment != null) {
            subscribeReportFragment.setProjectId(project.getId());
        }
    }

    /**
     * Holds the adapter of the most recently opened project picker, so the audit-count callback
     * can update it.
     */
    ProjectSimpleAdapter simpleAdapter;

    @Override
    public void setPresenter(CustomerFragmentContract.Presenter presenter) {

    }

    /**
     * Replaces the project list and picks the current project. A pending project_id from
     * MainViewModel wins if found, and it is then cleared so later reloads keep the user's own
     * choice. Otherwise mPosition2 is kept while it is in range. For example, with 3 projects and
     * mPosition2 at 5, it falls back to 0.
     */
    @Override
    public void getProjectSimpleSuccess(List<Project> results) {
        projects.clear();
        projects.addAll(results);

        if (projects != null && projects.size() > 0) {

            if (!TextUtils.isEmpty(project_id)) {
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).getId().equals(project_id)) {
                        project_id = null;
                        mPosition2 = i;
                        break;
                    }
                }
            }
            if (mPosition2 >= projects.size()) {
                mPosition2 = 0;
            }

            Project project = projects.get(mPosition2);
            tv_customer_project.setText(project.getProjectName());

            setProjectTypeLabel(project);

        }

        // The customer load always follows, even with no projects. In that case setdata shows the
        // failure toast and hides the list area.
        mCustomers.clear();
        fragment_customer_list.setPullLoadEnable(false);

        isStart = true;
        setdata();
    }

    @Override
    public void getProjectSimpleFailure() {
        layout_fragment_customer_all.setVisibility(View.GONE);
        header_right_affirm.setVisibility(View.GONE);

    }

    @Override
    public void getCustomersSuccess(CustomerEntitys result) {
        fragment_customer_list.stopRefresh();
        fragment_customer_list.stopLoadMore();
        result.getDataList().getTotalRecords();
        // Load-more is enabled only while more pages remain. For example, current page 2 of 3
        // enables it, and page 3 of 3 disables it.
        if (result.getDataList().getCurrentPage() >= result.getDataList().getTotalPages()) {
            fragment_customer_list.setPullLoadEnable(false);
        } else {
            fragment_customer_list.setPullLoadEnable(true);
        }
        List<Customer> list = result.getDataList().getResults();
        if (list != null && list.size() > 0) {
            // A page-1 reply replaces the list rather than appending to it, so a page 1 that
            // arrives after a reset never duplicates rows. An empty reply leaves the list
            // unchanged and shows a toast.
            if (result.getDataList().getCurrentPage() == 1) {
                mCustomers.clear();
            }
            mCustomers.addAll(list);
        } else {
            ToastUtils.ToastView("无数据", mContext);
        }
        mAdapter.notifyDataSetChanged();
        // With exactly one row, this asks for one extra layout pass after the next layout. The
        // listener removes itself only on Jelly Bean and newer, where removeOnGlobalLayoutListener
        // exists.
        if (mAdapter.getCount() == 1) {
            fragment_customer_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fragment_customer_list.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_customer_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

    }

    @Override
    public void getCustomersFailure() {
        fragment_customer_list.stopRefresh();
        fragment_customer_list.stopLoadMore();
        // The page was not loaded, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
    }


    @Override
    public void getCustomerUnarrivedSuccess() {
        ToastUtils.ToastView("设置未到场成功", mContext);
        page = 1;
        mCustomers.clear();
        setdata();
    }

    @Override
    public void getCustomerStatusUpdateSuccess(String result) {
        page = 1;
        mCustomers.clear();
        setdata();
    }

    @Override
    public void getCustomerStatusUpdateFailure(String result) {
        show("提示", result);
    }

    @Override
    public void getRegisterProjectAuditNumSuccess(List<LookAuditNumBean> list) {
        // Counts are applied only while the first status tab is still selected, because the
        // request is made only from that tab.
        if (simpleAdapter != null && mPosition == 0) {
            simpleAdapter.setProjectAuditNumList(list);
        }
    }

    @Override
    public void getRegisterProjectAuditNumFailure() {

    }

    @Override
    public void show() {
        // Casts mContext to Activity and shows the progress dialog only while that activity is not
        // finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            setProgressbar();
        }
    }


    @Override
    public void dismiss() {
        // Skips dismissal when the dialog was never created or the activity is finishing or gone.
        if (progressbar != null && getActivity() != null && !getActivity().isFinishing()) {
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String error) {
        ToastUtils.ToastView(error, mContext);
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(mContext);
    }

    @Override
    public void onResume() {

        LogUtils.d("a", "d={CustomerFragment onResume" + !isHidden());
        super.onResume();

    }

    @Override
    public void onPause() {

        LogUtils.d("a", "d={CustomerFragment onPause" + !isHidden());
        super.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is used by both the batch share and the single share screens. Returning
        // from either reloads the list through the list's own refresh.
        switch (requestCode) {
            case 200:
                fragment_customer_list.autoRefresh2();
                break;

            default:
                break;
        }
    }

}

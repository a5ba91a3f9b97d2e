/*
 * Shows a paged customer list filtered by a status picked from one dropdown and a project picked
 * from another, with a toggle for sort order, and reacts to actions posted by list rows. onCreate
 * reads the launch arguments, creates the presenter and registers on EventBus; onCreateView binds
 * views, wires listeners and asks the presenter for the project list. getProjectSimpleSuccess
 * picks the project index and calls setdata, which requests one page of customers;
 * getCustomersSuccess appends that page and turns load-more on or off. The fields mPosition,
 * mPosition2, mPosition3, page, top_id, sort_by and isStart are shared by all these paths, and
 * every reload resets page and clears mCustomers before calling setdata. Row events open other
 * screens or a status dialog whose confirm calls the presenter, and a successful update reloads
 * page 1.
 */
package com.cydetec.anchang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.customer.BatchShareActivity;
import com.cydetec.anchang.activity.customer.CustomerDetailActvitiy;
import com.cydetec.anchang.activity.customer.SearchCustomerActivity;
import com.cydetec.anchang.activity.customer.ShareActivity;
import com.cydetec.anchang.activity.customer.TakeLookInfoActivity;
import com.cydetec.anchang.adapter.CustomerFragmentAdapter;
import com.cydetec.anchang.adapter.ProjectSimpleAdapter;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.OclickUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main-客户 主页面
 *
 */
public class CustomerFragment extends BaseFragment implements CustomerFragmentContract.View{

    @ViewInject(R.id.layout_customer)
    View layout_customer;
    @ViewInject(R.id.fragment_customer_header_layout)
    View fragment_customer_header_layout;
    @ViewInject(R.id.iv_customer_project)
    ImageView iv_customer_project;
    @ViewInject(R.id.header_share)
    ImageView header_share;
    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;
    @ViewInject(R.id.tv_customer_project)
    TextView tv_customer_project;

    @ViewInject(R.id.tv_customer_state)
    TextView tv_customer_state;
    @ViewInject(R.id.tv_customer_state_num)
    TextView tv_customer_state_num;

    @ViewInject(R.id.im_customer_state)
    ImageView im_customer_state;
    @ViewInject(R.id.im_order)
    ImageView im_order;
    @ViewInject(R.id.layout_customer_state)
    View layout_customer_state;
    @ViewInject(R.id.iv_customer_project_type)
    HouseTypeImageView iv_customer_project_type;


    @ViewInject(R.id.fragment_customer_list)
    XListView2 fragment_customer_list;

    @ViewInject(R.id.layout_fragment_customer_all)
    View layout_fragment_customer_all;

    /**
     * Index into both type and state, so it must stay within 0..7; it also sets the adapter's row
     * type and gates the "有效" action and the audit-count request, which only run at index 0.
     */
    int mPosition=0;    //客户状态判断
    /**
     * Index into projects for the selected project; getProjectSimpleSuccess resets it to 0 when a
     * new project list is shorter than this index.
     */
    int mPosition2=0;   //客户项目判断
    /**
     * Row index taken from the latest row event; the dialog's confirm button and the later "转发成功"
     * event both read it, so it must still point at the same customer.
     */
    int mPosition3=0;   //操作客户位置

    /**
     * One-shot flag: setdata shows the progress dialog only when page is 1 and this is true, then
     * clears it, so pull-to-refresh and load-more never show that dialog.
     */
    boolean isStart=false;
    /**
     * One-based page number, sent as a string; onLoadMore increments it before the request and
     * getCustomersFailure steps it back.
     */
    int page=1;

    /**
     * Passed to the adapter when it is created; every reload clears and refills this same list and
     * then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    List<Customer> mCustomers=new ArrayList<Customer>();
    /**
     * Refilled in place by getProjectSimpleSuccess; the project popup's adapter is built on this
     * list, so a popup position indexes it directly.
     */
    List<Project> projects=new ArrayList<Project>();
    CustomerFragmentAdapter mAdapter;
    ProjectSimpleAdapter simpleAdapter;

    /**
     * Either "0" or "1"; the im_order click flips it and swaps the icon.
     */
    String sort_by="0";  //排序方式
    /**
     * Comes from the launch arguments for the first load only; every later reload path sets it to
     * "" before requesting.
     */
    String top_id;
    /**
     * Launch-time project to select; it is set to null once matched, so later project reloads keep
     * the user's own choice in mPosition2.
     */
    String project_id;

    CustomerFragmentPresenter mPresenter;

    /**
     * type and state are parallel arrays of eight entries: for mPosition 2 the request sends
     * "visited" and the label shows "已带看".
     */
    String[] type={"pendding","valid","visited","preorder","groupbuy","subscribed","signed","other"};  //请求类型
    String[] state={"报备待审核","报备有效","已带看","已排卡","已团购","已认购","已网签","其他"}; //客户状态
    /**
     * Rows for the status dropdown, each holding the original "index" and the display "name"; the
     * click handler reads "index" rather than the row position.
     */
    ArrayList<HashMap<String,String>> maps=new ArrayList<HashMap<String, String>>();

    List<String> mDataList=new ArrayList<String>();

    /**
     * The arguments bundle is kept across fragment recreation, and onCreate reads these three keys
     * back from it.
     */
    public static CustomerFragment newInstance(String project_id,int status_position,String top_id) {
        CustomerFragment mf = new CustomerFragment();
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putInt("status_position", status_position);
        args.putString("top_id", top_id);
        mf.setArguments(args);
        return mf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this fragment as its view, so every get…Success/Failure callback
        // below is how its results come back.
        mPresenter=new CustomerFragmentPresenter((CustomerFragmentContract.View) this);
        // Registered here and unregistered in onDestroy, so row events keep arriving for the whole
        // fragment lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        // Without arguments the defaults stay: status index 0, project index 0 and a null top_id.
        if (args != null) {
            project_id=args.getString("project_id");
            mPosition=args.getInt("status_position");
            top_id=args.getString("top_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // uicode is the page code passed to DigUtil.dig3; showAlertDialog switches it while an
        // invalid-reason dialog is open and switches it back on dismiss.
        uicode="cust";

        View mView=inflater.inflate(R.layout.fragment_customer,container,false);
        ViewUtils.inject(this,mView);
        // The shared header layout is reused: the back arrow is hidden and the title set to "客户".
        fragment_customer_header_layout.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        ((TextView)fragment_customer_header_layout.findViewById(R.id.tv_header_text)).setText("客户");
        header_share.setVisibility(View.VISIBLE);
        header_share.setClickable(true);
        header_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until projects has loaded; it passes the selected project's id,
                // name and property code plus the whole list as JSON.
                if(projects.size()!=0){
                    Intent intent=new Intent(mContext,BatchShareActivity.class);
                    intent.putExtra("projectId", projects.get(mPosition2).getId());
                    intent.putExtra("projectName", projects.get(mPosition2).getProjectName());
                    intent.putExtra("propertyCode", projects.get(mPosition2).getPropertyCode());
                    intent.putExtra("projectList", JsonUtil.toJSONString(projects));
                    startActivity(intent);
                }
            }
        });
        header_right_affirm.setVisibility(View.VISIBLE);
        header_right_affirm.setClickable(true);
        header_right_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigUtil.dig3(uicode, "10025", "");
                Intent intent=new Intent(mContext,SearchCustomerActivity.class);
                startActivity(intent);
            }
        });

        im_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigUtil.dig3(uicode, "10019", "");

                // Every sort toggle restarts from page 1 with an empty list and top_id "", and
                // sets isStart so the first page shows the progress dialog; for example sort_by
                // "0" becomes "1" and the icon becomes icon_default.
                mCustomers.clear();
                if(sort_by.equals("1")){
                    sort_by="0";

                    im_order.setImageResource(R.drawable.icon_gaibianshunxu);
                    page=1;
                    isStart=true;
                    top_id="";
                    setdata();
                }else{
                    sort_by="1";

                    im_order.setImageResource(R.drawable.icon_default);
                    page=1;
                    isStart=true;
                    top_id="";
                    setdata();
                }
            }
        });


        // Load-more stays off until getCustomersSuccess sees that pages remain, so a pull-up
        // cannot request page 2 before page 1 arrives.
        fragment_customer_list.setPullLoadEnable(false);
        fragment_customer_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh is skipped when OclickUtils.isFastClick reports a rapid repeat;
                // otherwise it resets paging, top_id and load-more exactly as the dropdown reloads
                // do.
                if(!OclickUtils.isFastClick()){
                    page=1;
                    mCustomers.clear();
                    top_id="";
                    fragment_customer_list.setPullLoadEnable(false);
                    setdata();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the request fails,
                // getCustomersFailure steps it back.
                page++;
                setdata();
            }
        });


        maps.clear();
        // clear() first means a recreated view does not append a second copy of the eight status
        // rows.
        for(int i=0;i<state.length;i++){  //i为原始索引
            HashMap<String, String> map=new HashMap<String, String>();
            map.put("index", ""+i);
            map.put("name", state[i]);
            maps.add(map);
        }

        // Starts the load chain: the project list must arrive before any customer request, because
        // setdata needs a project id.
        mPresenter.getProjectSimple();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress dialog is cancelled with the view and set to null, so dismiss() afterwards
        // finds nothing to close.
        if(progressbar!=null){
            progressbar.cancel();
            progressbar=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; skipping it would leave this fragment
        // receiving events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.layout_customer_state,R.id.layout_customer_project})
    public void click(View view){
        switch(view.getId()){
            case R.id.layout_customer_state:  //显示客户状态
                showPopupWindowState();
                break;
            case R.id.layout_customer_project:   //显示项目信息
                showPopupWindowProject();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the current page for the selected status and project, after syncing the label and
     * adapter type; callers clear mCustomers first whenever they want a fresh list.
     */
    private void setdata() {
        tv_customer_state.setText(state[mPosition]);
        // The adapter is created on the first call; later calls only update its type so rows
        // render for the newly chosen status.
        if(mAdapter==null){
            mAdapter=new CustomerFragmentAdapter(mContext, mCustomers, mPosition);
            fragment_customer_list.setAdapter(mAdapter);
        }else{
            mAdapter.setType(mPosition);
            mAdapter.notifyDataSetChanged();
        }
        // With no projects there is no id to send, so the list area and search button are hidden
        // and no request is made.
        if (projects != null && projects.size() > 0) { //有项目
            String projectId=projects.get(mPosition2).getId();
            layout_fragment_customer_all.setVisibility(View.VISIBLE);
            header_right_affirm.setVisibility(View.VISIBLE);
            // Progress is shown only for the first page of a reload that set isStart; refresh,
            // load-more and post-update reloads skip it.
            if(page==1 && isStart){
                isStart=false;
                show();
            }
            // Page size is fixed at 10; getCustomersSuccess compares the current and total pages
            // to decide whether load-more stays on.
            mPresenter.getCustomers(type[mPosition],projectId,""+page,"10",top_id,sort_by);
        } else { //无项目
            ToastUtils.ToastView("项目列表初始化失败！",mContext);
            layout_fragment_customer_all.setVisibility(View.GONE);
            header_right_affirm.setVisibility(View.GONE);
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the list is emptied and the projects are fetched anew;
        // getProjectSimpleSuccess then reloads customers, keeping mPosition2 unless the new list
        // is shorter.
        if(!hidden){
            top_id = "";
            page=1;
            mCustomers.clear();
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
            fragment_customer_list.setPullLoadEnable(false);
            mPresenter.getProjectSimple();
        }
    }

    //显示下拉列表
    private void showPopupWindowProject() {
        // Highlights the project header while the popup is open; the dismiss listener restores it
        // whether or not an item was picked.
        tv_customer_project.setTextColor(ContextCompat.getColor(mContext,R.color.tab_press_green));
        iv_customer_project.setImageResource(R.drawable.icon_drop_up);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_state,null);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        ListView list_state=(ListView)contentView.findViewById(R.id.list_pop);
        // A new adapter is stored in the field each time so getRegisterProjectAuditNumSuccess can
        // push counts into the popup that is currently open.
        simpleAdapter=new ProjectSimpleAdapter(mContext,projects);
        list_state.setAdapter(simpleAdapter);
        // Per-project audit counts are requested only while the status index is 0.
        if (mPosition == 0) {
            mPresenter.getRegisterProjectAuditNum();
        }
        list_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition2 = position;
                Project project = projects.get(position);
                tv_customer_project.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_customer_project.setText(project.getProjectName());
                iv_customer_project.setImageResource(R.drawable.icon_drop_down);
                setProjectTypeLabel(project);
                popupWindow.dismiss();

                // A new project restarts paging with an empty list and shows progress for its
                // first page.
                top_id = "";
                page=1;
                mCustomers.clear();
                fragment_customer_list.setPullLoadEnable(false);
                isStart=true;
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
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_drop_down));
        // Anchored under the status bar, the same anchor the status popup uses.
        popupWindow.showAsDropDown(layout_customer_state);

    }


    //显示下拉列表
    private void showPopupWindowState() {
        tv_customer_state.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
        tv_customer_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.tab_press_green));
        im_customer_state.setImageResource(R.drawable.icon_drop_up);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_state,null);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);

        ListView list_state=(ListView)contentView.findViewById(R.id.list_pop);
        SimpleAdapter simpleAdapter=new SimpleAdapter(mContext, maps,R.layout.simple_list_item_1,new String[]{"name"},new int[]{android.R.id.text1});
        list_state.setAdapter(simpleAdapter);
        list_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status index comes from the row's stored "index", not directly from the
                // clicked position.
                mPosition = Integer.parseInt(maps.get(position).get("index"));
                TextView text = (TextView) view;
                tv_customer_state.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_customer_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                // The label is copied from the clicked row's text, which is the same string as
                // state[mPosition].
                tv_customer_state.setText(text.getText());
                im_customer_state.setImageResource(R.drawable.icon_drop_down);
                popupWindow.dismiss();

                top_id = "";
                page=1;
                mCustomers.clear();
                fragment_customer_list.setPullLoadEnable(false);
                isStart=true;
                setdata();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_customer_state.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_customer_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                im_customer_state.setImageResource(R.drawable.icon_drop_down);
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_drop_down));
        popupWindow.showAsDropDown(layout_customer_state);

    }


    //eventbus接收
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        // Row actions are chosen by the message string; event.getPosition() indexes mCustomers, so
        // it must match the list as currently shown.
        if("转发".equals(msg)){ //转发，进入转发页面
            mPosition3=event.getPosition();
            Intent intent=new Intent(mContext, ShareActivity.class);
            intent.putExtra("customer", JSON.toJSONString(mCustomers.get(mPosition3)));
            startActivity(intent);
        }else if("转发成功".equals(msg)){
            // Uses mPosition3 from the earlier "转发" event, so it relies on that event coming
            // first; getMsg2 carries the new share count.
            mCustomers.get(mPosition3).setShareCount(event.getMsg2());
            mAdapter.notifyDataSetChanged();
        }else if("有效".equals(msg)){ //标记有效
            mPosition3=event.getPosition();
            // Marking valid is offered only on the first status; other statuses get a hint to use
            // the PC instead.
            if(mPosition==0){
                showAlertDialog("有效", null, null, "确定将此客户改成有效客户吗？");
            }else{
                show("请在PC上操作");
            }
        }else if(msg.startsWith("未到场")){ //标记未到场
            mPosition3=event.getPosition();
            mPresenter.getCustomerUnarrived(mCustomers.get(mPosition3).getId(), null);
        }else if(msg.startsWith("无效")){ //标记无效
            mPosition3=event.getPosition();
            // Other "无效…" variants open the dialog with the message as its type, a 15-character
            // hint and a title; "无效_已带看" gets the PC hint instead.
            if(!msg.equals("无效_已带看")){
                showAlertDialog(msg, "其他原因 15字以内", "无效原因", null);
            }else{
                show("请在PC上操作");
            }
        }else if("带看信息".equals(msg)){ //带看信息
            Customer customer= mCustomers.get(event.getPosition());
            Intent intent=new Intent();
            intent.setClass(mContext, TakeLookInfoActivity.class);
            intent.putExtra("register_id", customer.getRegisterId());
            intent.putExtra("project_id", customer.getProjectId());
            intent.putExtra("audit_status", customer.getAudit_status());
            startActivity(intent);
        }else if("客户详情".equals(msg)){ //客户详情
            Customer customer= mCustomers.get(event.getPosition());
            Intent intent=new Intent();
            intent.setClass(mContext, CustomerDetailActvitiy.class);
            intent.putExtra("customerId", customer.getCustomerId());
            intent.putExtra("agentId", customer.getAgentId());
            intent.putExtra("state", state[mPosition]);
            intent.putExtra("registerId", customer.getRegisterId());
            intent.putExtra("dealId", customer.getDealId());
            startActivity(intent);
        }
    }

    /**
     * 弹出客户状态修改确认框
     */
    public void showAlertDialog(String type, String hint, String title, String message) {
        // Builds a full-screen overlay popup that either shows a confirmation message or, for
        // invalid marking, a reason input and checkboxes; type selects which status update the
        // confirm button sends.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.test, null);
        contentView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.mengban));
        final EditText et_message = (EditText) contentView.findViewById(R.id.et_message);
        TextView messageTextView=(TextView)contentView.findViewById(R.id.message);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
        final CheckBox box_reason_1=(CheckBox)contentView.findViewById(R.id.box_reason_1);
        final CheckBox box_reason_2=(CheckBox)contentView.findViewById(R.id.box_reason_2);
        Button bt_positive = (Button)contentView.findViewById(R.id.bt_positive);
        Button bt_negative = (Button)contentView.findViewById(R.id.bt_negative);
        final PopupWindow popWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each part is optional: a non-empty message hides the title and its divider, and a
        // non-empty hint reveals the input; the "有效" call passes only a message.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }if (!TextUtils.isEmpty(hint)) {
            et_message.setHint(hint);
            et_message.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(message)){
            titleTextView.setVisibility(View.GONE);
            contentView.findViewById(R.id.title_line).setVisibility(View.GONE);
            messageTextView.setText(message);
        }else{
            messageTextView.setVisibility(View.GONE);
        }

        // An invalid dialog is logged as its own page: elapsed seconds are sent for "cust", uicode
        // switches to "cust/invalid" and start_time restarts; the dismiss listener does the
        // reverse.
        if(type.startsWith("无效")){
            uicode="cust";
            long time=((System.currentTimeMillis())/1000)-start_time;
            DigUtil.dig3(uicode, "", ""+time);
            uicode="cust/invalid";
            start_time=(System.currentTimeMillis())/1000;
            DigUtil.dig3(uicode, "", "");
            et_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            // The two reason boxes act like radio buttons: checking one unchecks the other, though
            // both may be left unchecked.
            if(!type.equals("无效_已带看")){
                box_reason_1.setVisibility(View.VISIBLE);
                box_reason_2.setVisibility(View.VISIBLE);
                box_reason_1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            box_reason_2.setChecked(false);
                        }
                    }
                });
                box_reason_2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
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
                String status="";
                String reason="";
                String reason_type="";
                // Re-checks mPosition3 against the list, since a reload may have cleared or
                // shortened it while the dialog was open.
                if(mCustomers.size()!=0 && mPosition3< mCustomers.size()){
                    Customer customer= mCustomers.get(mPosition3);
                    // Status codes sent: "有效" gives "2"; invalid while pending or valid gives "3";
                    // invalid after a visit gives "5" and needs typed text. For example, box 1
                    // checked with empty text gives status "3", reason "" and reason_type "1".
                    if(type.equals("有效")){
                        status="2";
                        reason_type="";
                        reason="";
                        popWindow.dismiss();
                    }else if(type.equals("无效_报备待审核") || type.equals("无效_报备有效")){
                        // At least one reason is required: typed text or either checkbox;
                        // otherwise the dialog stays open.
                        if(TextUtils.isEmpty(et_message.getText().toString()) && !box_reason_1.isChecked() && !box_reason_2.isChecked()){
                            ToastUtils.ToastView("请选择或者填写无效原因", mContext);
                            return;
                        }
                        // Box 2 wins if both were somehow checked; typed text is still sent as
                        // reason alongside the box type.
                        if(box_reason_2.isChecked()){
                            reason_type="2";
                        }else if(box_reason_1.isChecked()){
                            reason_type="1";
                        }
                        status="3";
                        reason=et_message.getText().toString();
                        popWindow.dismiss();
                    }else if(type.equals("无效_已带看")){
                        if(TextUtils.isEmpty(et_message.getText().toString())){
                            ToastUtils.ToastView("未填写无效原因", mContext);
                            return;
                        }
                        status="5";
                        reason_type="";
                        reason=et_message.getText().toString();
                        popWindow.dismiss();
                    }
                    // Customer and deal ids are sent as strings built with ""+;
                    // getCustomerStatusUpdateSuccess then reloads page 1.
                    mPresenter.getCustomerStatusUpdate(""+customer.getId(), ""+customer.getDealId(),status,reason,reason_type);
                }else{
                    ToastUtils.ToastView("请重新操作！", mContext);
                }
            }
        });

        // Closes the "cust/invalid" timing and switches back to "cust", however the dialog was
        // closed.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(type.startsWith("无效")){
                    uicode="cust/invalid";
                    long time=((System.currentTimeMillis())/1000)-start_time;
                    DigUtil.dig3(uicode, "", ""+time);
                    uicode="cust";
                    start_time=(System.currentTimeMillis())/1000;
                    DigUtil.dig3(uicode, "", "");
                }

            }
        });

        // Shown over the status bar's window with MATCH_PARENT size, so it covers the whole
        // screen.
        popWindow.showAtLocation(layout_customer_state, Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    // 设置项目类型
    private void setProjectTypeLabel(Project project) {
        // The project's property code alone selects the type label drawn next to the project name.
        String code = project.getPropertyCode();
        iv_customer_project_type.setHouseType(code);
    }


    /********************************CustomerFragmentContract.View 重写方法**********************************/
    @Override
    public void setPresenter(CustomerFragmentContract.Presenter presenter) {

    }
    @Override
    public void show() {
        // The progress dialog is only created while the hosting activity is not finishing;
        // mContext is cast to Activity for this check.
        if(!((Activity)mContext).isFinishing()){
            setProgressbar();
        }
    }

    @Override
    public void dismiss() {
        // Safe to call after onDestroyView, because progressbar is null by then.
        if(progressbar!=null){
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String result) {
        ToastUtils.ToastView(result,mContext);
    }

    @Override
    public void exit(){
        JsonUtil.showExitDialog(mContext);
    }


    /**********************************接口回调**************************************/
    @Override
    public void getProjectSimpleSuccess(List<Project> projects1) {
        // Replaces the list contents in place so the project popup adapter sees the new data.
        projects.clear();
        projects.addAll(projects1);
        if (projects != null && projects.size() > 0) { //有项目
            // The launch project is matched once by id; if it is not in the list, mPosition2 keeps
            // its old value.
            if(!TextUtils.isEmpty(project_id)){
                for(int i=0;i<projects.size();i++){
                    Project bb=projects.get(i);
                    if(bb.getId().equals(project_id)){
                        project_id=null;
                        mPosition2=i;
                        break;
                    }
                }
            }
            // Keeps the index in range when the new project list is shorter, e.g. index 3 with two
            // projects falls back to 0.
            if(mPosition2>=projects.size()){
                mPosition2=0;
            }
            Project project=projects.get(mPosition2);
            tv_customer_project.setText(project.getProjectName());
            setProjectTypeLabel(project);
        }
        // Customers are reloaded even when no projects came back; setdata then shows the failure
        // toast and hides the list.
        tv_customer_state.setText(state[mPosition]);
        mCustomers.clear();
        fragment_customer_list.setPullLoadEnable(false);
        isStart=true;
        setdata();
    }

    @Override
    public void getProjectSimpleFailure() {
        // Hides the list and search button so nothing can be requested without a project.
        layout_fragment_customer_all.setVisibility(View.GONE);
        header_right_affirm.setVisibility(View.GONE);
    }

    @Override
    public void getCustomersSuccess(CustomerEntitys customerEntity) {
        // Both indicators are stopped, since the same callback serves refresh, load-more and
        // dropdown reloads.
        fragment_customer_list.stopRefresh();
        fragment_customer_list.stopLoadMore();
        String totalRecords=customerEntity.getDataList().getTotalRecords();
        tv_customer_state_num.setText(totalRecords);
        // Load-more turns off on the last page: with currentPage 3 and totalPages 3 it is
        // disabled, with 2 of 3 it is enabled.
        if(customerEntity.getDataList().getCurrentPage()>=customerEntity.getDataList().getTotalPages()){
            fragment_customer_list.setPullLoadEnable(false);
        }else{
            fragment_customer_list.setPullLoadEnable(true);
        }

        List<Customer> customers=customerEntity.getDataList().getResults();
        // An empty page only shows a toast; rows already loaded stay in the list.
        if(customers!=null && customers.size()>0){
            mCustomers.addAll(customers);
        }else{
            ToastUtils.ToastView("无数据",mContext);
        }
        mAdapter.notifyDataSetChanged();

        // With exactly one row, the list lays itself out again once after the next global layout;
        // on API 16 and later the listener then removes itself.
        if(mAdapter.getCount()==1){
            fragment_customer_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  //布局完成后重新布局一次
                @Override
                public void onGlobalLayout() {
                    fragment_customer_list.requestLayout();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        fragment_customer_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void getCustomersFailure() {
        // Stops both indicators so the list can be pulled again after a failed request.
        fragment_customer_list.stopRefresh();
        fragment_customer_list.stopLoadMore();
        // The page was not loaded, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void getCustomerUnarrivedSuccess() {
        // Reloads from page 1 so the marked customer's new state is shown; isStart is not set, so
        // no progress dialog appears.
        ToastUtils.ToastView("设置未到场成功", mContext);
        page=1;
        mCustomers.clear();
        setdata();
    }

    @Override
    public void getCustomerStatusUpdateSuccess(String result) {
        // Same reload as after marking unarrived, so the changed customer moves out of or updates
        // in the current status view.
        page=1;
        mCustomers.clear();
        setdata();
    }

    @Override
    public void getCustomerStatusUpdateFailure(String result) {
        // The server message is shown in a dialog with the title "提示"; the list is left as it is.
        show("提示",result);
    }

    @Override
    public void getRegisterProjectAuditNumSuccess(List<String> status) {
        // Counts are applied only if a project popup adapter exists and the status is still the
        // first one, since the user may have switched status after the request.
        if (simpleAdapter != null && mPosition == 0) {
            simpleAdapter.setProjectAuditNumList(status);
        }
    }

    @Override
    public void getRegisterProjectAuditNumFailure() {
    }

    @Override
    public void onResume() {
        // Logs whether the fragment is visible at resume time; hidden tabs also receive onResume.
        LogUtils.d("a","d={CustomerFragment onResume"+!this.isHidden());
        super.onResume();

    }

    @Override
    public void onPause() {
        // Logs visibility at pause for the same reason as in onResume.
        LogUtils.d("a","d={CustomerFragment onPause"+!this.isHidden());
        super.onPause();

    }

}

/*
 * Shows a customer's maintenance group screen. onCreate reads customerId and projectId from the
 * launching intent, binds two list adapters to in-memory lists, then calls setData. setData
 * requests the customer's maintenance contact data, checks that the reply parses as JSON, and on
 * errno "0" refills the schedule and news lists and rebuilds the row of agent labels. The
 * tv_addsomething action opens a full-screen popup for follow-up text of up to 50 characters;
 * confirming posts it and, on success, calls setData again so all three sections reload.
 */
package com.cydetec.anchang.activity.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.CustomerMaintainNewsAdapter;
import com.cydetec.anchang.adapter.CustomerMaintainScheduleAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AgentProject;
import com.cydetec.anchang.entity.CustomerMaintainEntity;
import com.cydetec.anchang.entity.CustomerMaintainEntity2;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.XCFlowLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户维护组页
 */
public class CustomerMaintainActvitiy extends BaseActivity {
    @ViewInject(R.id.list_activity_customer_maintain_news)
    MyListView list_activity_customer_maintain_news;
    @ViewInject(R.id.list_activity_customer_maintain_schedule)
    MyListView list_activity_customer_maintain_schedule;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.flow_activity_customer_maintain_label)
    XCFlowLayout flow_activity_customer_maintain_label;
    @ViewInject(R.id.scrollview)
    View scrollview;

    /**
     * Both lists are refilled in place by setData rather than replaced, because these same list
     * objects are handed to the adapters in onCreate.
     */
    List<AgentProject> maintain_schedule_list = new ArrayList<AgentProject>();
    List<AgentProject> maintain_news_list = new ArrayList<AgentProject>();

    CustomerMaintainNewsAdapter maintain_news_adapter;
    CustomerMaintainScheduleAdapter maintain_schedule_adapter;

    /**
     * Both ids come from intent extras; getStringExtra gives null when an extra is absent, and
     * that null is passed on to the requests unchanged.
     */
    String customerId;
    String projectId;

    @OnClick(R.id.tv_finish)
    public void back(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate; they come from the intent, so they do not
        // depend on the base class setup.
        customerId=getIntent().getStringExtra("customerId");
        projectId=getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_maintain);
        // Must run after setContentView so the injected views can be found in the inflated layout;
        // every view field used below depends on it.
        ViewUtils.inject(this);
        tv_header_text.setText("客户维护组");
        maintain_schedule_adapter = new CustomerMaintainScheduleAdapter(this, maintain_schedule_list);
        list_activity_customer_maintain_schedule.setAdapter(maintain_schedule_adapter);
        list_activity_customer_maintain_schedule
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                    }
                });
        maintain_news_adapter = new CustomerMaintainNewsAdapter(this, maintain_news_list);
        list_activity_customer_maintain_news.setAdapter(maintain_news_adapter);
        list_activity_customer_maintain_news
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                    }
                });
        setData();
    }

    /**
     * Loads or reloads the whole screen; it is called once from onCreate and again after each
     * successful follow-up post.
     */
    private void setData() {
        // Posting defers showing the progress bar to a later pass of the message loop; when called
        // from onCreate, that is after onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                progressbar.show();
            }
        });
        // Content stays hidden while loading, and only the success callback makes it visible
        // again.
        scrollview.setVisibility(View.INVISIBLE);
        ApiClient.newBuild().getCustomerMaintainContact(customerId,projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error),getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                scrollview.setVisibility(View.VISIBLE);
                progressbar.dismiss();
                System.out.println(responseInfo.result);
                try {
                    // The parsed object is discarded; this only checks that the body is valid
                    // JSON, and a JSONException shows the data error toast and stops before any
                    // entity parsing.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(CustomerMaintainActvitiy.this, responseInfo.result);
                } catch (JSONException e1) {
                    ToastUtils.ToastView(getString(R.string.data_error),getApplicationContext());
                    e1.printStackTrace();
                    return;
                }
                CustomerMaintainEntity2 root = JSON.parseObject(responseInfo.result, CustomerMaintainEntity2.class);
                // errno "0" marks a successful reply; any other value leaves the lists and labels
                // as they were.
                if (root != null && root.getErrno().equals("0")) {
                    CustomerMaintainEntity maintainEntity=root.getMaintainEntity();
                    List<AgentProject> groupInfo=maintainEntity.getGroupInfo();
                    List<AgentProject> customerProcess=maintainEntity.getCustomerProcess();
                    List<AgentProject> processRemark=maintainEntity.getProcessRemark();
                    // Both lists are cleared before adding, so a reload replaces rows instead of
                    // appending a second copy.
                    maintain_schedule_list.clear();
                    maintain_news_list.clear();
                    if(customerProcess!=null){
                        maintain_schedule_list.addAll(customerProcess);
                        maintain_schedule_adapter.notifyDataSetChanged();
                    }
                    if(processRemark!=null){
                        maintain_news_list.addAll(processRemark);
                        maintain_news_adapter.notifyDataSetChanged();
                    }
                    // Old labels are removed first so repeated loads do not stack duplicate tags.
                    flow_activity_customer_maintain_label.removeAllViews();
                    if(groupInfo!=null&&groupInfo.size()>0){
                        // One MarginLayoutParams instance is shared by every label; its margins
                        // are plain pixel values, not dp.
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 10;
                        lp.rightMargin = 10;
                        lp.topMargin = 5;
                        lp.bottomMargin = 5;
                        for(int i=0;i<groupInfo.size();i++){
                            TextView tv=new TextView(CustomerMaintainActvitiy.this);
                            tv.setTextColor(Color.BLACK);
                            // Each label reads "agentName/agentTitle", for example "name/title"
                            // for an agent with that name and title.
                            tv.setText(groupInfo.get(i).getAgentName()+"/"+groupInfo.get(i).getAgentTitle());
                            flow_activity_customer_maintain_label.addView(tv, lp);
                        }
                    }
                }
            }
        });
    }
    @OnClick(R.id.tv_addsomething)
    public void onClick(View view){
        // Inflated with a null parent, so the popup's own width and height below decide its size.
        View contentView = LayoutInflater.from(this).inflate(R.layout.test, null);
        contentView.setBackgroundColor(ContextCompat.getColor(this,R.color.mengban));
        EditText et_message=(EditText)contentView.findViewById(R.id.et_message);
        TextView message=(TextView)contentView.findViewById(R.id.message);
        TextView title=(TextView)contentView.findViewById(R.id.title);
        Button bt_positive = (Button) contentView.findViewById(R.id.bt_positive);
        Button bt_negative = (Button) contentView.findViewById(R.id.bt_negative);
        // A full-screen popup whose content carries the background colour from R.color.mengban
        // behind the dialog content.
        final PopupWindow popWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Focusable is needed so the EditText can take focus and raise the soft keyboard; the
        // resize mode keeps the dialog above the keyboard.
        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        title.setText("跟进信息");
        et_message.setHint("50字以内");
        et_message.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        // The length filter caps input at 50 characters, matching the hint; longer pasted text is
        // cut at 50.
        et_message.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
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
                // TextUtils.isEmpty only rejects zero-length text, so input of only spaces, such
                // as "   ", passes and is posted.
                if(TextUtils.isEmpty(et_message.getText().toString())){
                    ToastUtils.ToastView("请输入跟进信息", getApplicationContext());
                    return;
                }
                // The popup closes before the request starts, so the entered text is not kept if
                // the post fails.
                popWindow.dismiss();
                progressbar.show();
                // Only customerId and the text are sent; projectId is not part of this request.
                ApiClient.newBuild().postCustomerProcess(customerId,et_message.getText().toString()).callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressbar.dismiss();
                        ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressbar.dismiss();
                        System.out.println(responseInfo.result);
                        try {
                            new JSONObject(responseInfo.result);
                            // Here the application context is passed, while the load path passes
                            // the activity itself.
                            JsonUtil.isTokenInvalid(getApplicationContext(), responseInfo.result);
                        } catch (JSONException e1) {
                            ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                            e1.printStackTrace();
                            return;
                        }
                        Root root = JSON.parseObject(responseInfo.result, Root.class);
                        if (root != null && root.getErrno().equals("0")) {
                            // A successful post triggers a full reload, so the new follow-up
                            // appears in the lists without any local insert.
                            setData();
                        }
                    }
                });

            }
        });
        // tv_header_text only supplies the window token; with a full-screen size and zero offsets,
        // the gravity has no visible effect on placement.
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0 , 0);
    }
}

/*
 * Shows the visit records ("带看信息") for one registration, filtered by one of four audit statuses
 * picked with radio buttons. onCreate reads register_id, project_id and audit_status from the
 * intent, installs the radio-group listener, then checks the matching button, and that check is
 * what starts the first load. intiData sends a GET through xUtils and parses the JSON reply into a
 * list of record maps, each holding its own list of row maps. It then binds a fresh
 * TakeLookInfoOutAdapter. A request counter makes sure only the newest request's reply updates the
 * screen or the progress bar.
 */
package com.cydetec.anchang.activity.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.TakeLookInfoOutAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeLookInfoActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    @ViewInject(R.id.lv_takelook_info_out)
    private ListView lv_takelook_info_out;
    @ViewInject(R.id.rg_takelook_status)
    private RadioGroup rg_takelook_status;
    @ViewInject(R.id.rbtn_takelook_status_0)
    private RadioButton rbtn_takelook_status_0;
    @ViewInject(R.id.rbtn_takelook_status_1)
    private RadioButton rbtn_takelook_status_1;
    @ViewInject(R.id.rbtn_takelook_status_2)
    private RadioButton rbtn_takelook_status_2;
    @ViewInject(R.id.rbtn_takelook_status_3)
    private RadioButton rbtn_takelook_status_3;
    GridView mGvPhoto1;
    LinearLayout mLayPhoto1;
    String mProjectId;
    String mRegisterId;
    AppConfig mAppConfig;

    String type = "0";
    List<Map<String, Object>> mTakeLookList = new ArrayList<>();
    List<Map<String, Object>> mTakeLookInList = new ArrayList<>();
    List<String> mPhotoList1 = new ArrayList<>();
    TakeLookInfoOutAdapter mTakeLookInfoOutAdapter;
    String audit_status = "1";
    /**
     * Number of the most recent load; each request captures its own value, and a callback whose
     * value no longer matches returns at once, so switching tabs quickly never shows an older
     * status's results or dismisses the newer request's progress bar.
     */
    private int mRequestSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takelook_info);
        ViewUtils.inject( TakeLookInfoActivity.this);
        tv_header_text.setText("带看信息");
        mRegisterId = getIntent().getStringExtra("register_id");
        mProjectId = getIntent().getStringExtra("project_id");
        // An absent or empty extra falls back to "1"; any value other than "1" to "4" checks no
        // button, so nothing is loaded.
        audit_status=getIntent().getStringExtra("audit_status");
        if(TextUtils.isEmpty(audit_status)){
            audit_status="1";
        }
        // The listener must be installed before the setChecked calls below, because checking a
        // button in the RadioGroup is what fires intiData for the initial status.
        initTabLayout();

        switch (audit_status){
            case "1":
                rbtn_takelook_status_0.setChecked(true);

                break;
            case "2":
                rbtn_takelook_status_1.setChecked(true);
                break;
            case "3":
                rbtn_takelook_status_2.setChecked(true);
                break;
            case "4":
                rbtn_takelook_status_3.setChecked(true);
                break;
        }

    }

    @OnClick(R.id.iv_header_back)
    public void back(View view) {
        this.finish();
    }


    /**
     * The hardware back key closes the activity directly; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the records for status "1" to "4" (mapped from the radio buttons in initTabLayout) and
     * rebuilds the list from the reply.
     */
    private void intiData(final String status) {

        final int seq = ++mRequestSeq;
        progressbar.show();
        // Both lists are emptied and the current adapter notified before the request, so old rows
        // disappear while the new status loads.
        mTakeLookList.clear();
        mTakeLookInList.clear();
        if (mTakeLookInfoOutAdapter != null) {
            mTakeLookInfoOutAdapter.notifyDataSetChanged();
        }
        ApiClient apiClient = new ApiClient(this);
        // The request URL and parameters are read after this call from apiClient.url_t and the
        // static ApiClient.params_t, so this call has to come first.
        apiClient.getVisitInfo(mRegisterId, mProjectId,status);
        // Timeout of 300000 ms, five minutes; cache expiry 0 keeps xUtils from answering the GET
        // from its HTTP cache, so each tab switch goes to the network.
        HttpUtils httpUtils = new HttpUtils(300000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, apiClient.url_t, ApiClient.params_t, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (seq != mRequestSeq) {
                    return;
                }
                progressbar.dismiss();
                LogUtils.e(s);
                ToastUtils.ToastView("获取数据失败，请检查网络", TakeLookInfoActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (seq != mRequestSeq) {
                    return;
                }
                LogUtils.e(arg0.result);
                progressbar.dismiss();
                try {
                    JSONObject object = new JSONObject(arg0.result);

                    // The raw reply is checked for an invalid token before errno is read. Errno
                    // "0" builds the list, "100006" is left without a toast, and any other code
                    // shows the generic data-error toast.
                    JsonUtil.isTokenInvalid(TakeLookInfoActivity.this, arg0.result);

                    if (object.getString("errno").equals("0")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // Each result becomes one outer map, such as title "带看信息1" for i = 0. Its
                        // "listinfo" row list holds a "客户信息" header, one row per customer, an
                        // "经纪人" header, one row per agent, then optional channel and consultant
                        // rows. "line" = "true" marks the last row of each group.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject_info = jsonArray.getJSONObject(i);
                            // A new list per record, so each outer map keeps its own rows; after
                            // the loop the field refers to the last record's list.
                            mTakeLookInList = new ArrayList<Map<String, Object>>();
                            Map<String, Object> map = new HashMap<String, Object>();
                            Map<String, Object> map_key = new HashMap<String, Object>();
                            map.put("takelookinfo", "带看信息" + (i + 1));
                            map.put("takelooktime", "带看时间：" + jsonObject_info.getString("visit_time"));

                            map_key.put("key", "客户信息");
                            mTakeLookInList.add(map_key);
                            JSONArray jsonArray_customer = jsonObject_info.getJSONArray("customer_list");
                            for (int j = 0; j < jsonArray_customer.length(); j++) {
                                JSONObject jsonObject_customer = jsonArray_customer.getJSONObject(j);
                                Map<String, Object> map_customer = new HashMap<String, Object>();
                                String namestring = jsonObject_customer.getString("name");
                                // Names over 10 characters are cut to their first 10 plus "..."; a
                                // 12-character name shows 10 characters and "...".
                                if(namestring.length()>10)
                                    namestring=namestring.substring(0, 10)+"...";
                                map_customer.put("value", namestring + " / " + jsonObject_customer.getString("phone"));
                                if (j == jsonArray_customer.length() - 1) {
                                    map_customer.put("line", "true");
                                }
                                mTakeLookInList.add(map_customer);
                            }
                            Map<String, Object> map_key2 = new HashMap<String, Object>();
                            map_key2.put("key", "经纪人");
                            mTakeLookInList.add(map_key2);
                            JSONArray jsonArray_agent = jsonObject_info.getJSONArray("agent_list");
                            for (int j = 0; j < jsonArray_agent.length(); j++) {
                                JSONObject jsonObject_agent = jsonArray_agent.getJSONObject(j);
                                Map<String, Object> map_agent = new HashMap<String, Object>();
                                String key  = "经纪人" + (j + 1) + "：";
                                String value = "";
                                // The business name is put in front only when present, giving "biz
                                // / name / phone / code" or just "name / phone / code". Any
                                // missing key makes getString throw, which ends parsing at the
                                // catch below without binding a new adapter.
                                if (!TextUtils.isEmpty(jsonObject_agent.getString("agent_business_name"))) {
                                    value += jsonObject_agent.getString("agent_business_name") + " / ";
                                }
                                value += jsonObject_agent.getString("name") + " / " + jsonObject_agent.getString("phone") + " / " + jsonObject_agent.getString("code");
                                map_agent.put("key1", key);
                                map_agent.put("value", value);
                                map_agent.put("org_name", jsonObject_agent.getString("org_name"));
                                map_agent.put("zhanwei", "");
                                if (j == jsonArray_agent.length() - 1) {
                                    map_agent.put("line", "true");
                                }
                                mTakeLookInList.add(map_agent);
                            }

                            // channel_agent can come as a JSON array or an object; its text form
                            // starting with "[" means an array, which is skipped. An object adds a
                            // row only if it has "name".
                            if(!jsonObject_info.getString("channel_agent").startsWith("[")){
                                JSONObject jsonObject_channel = jsonObject_info.getJSONObject("channel_agent");
                                if(jsonObject_channel.has("name")) {
                                    Map<String, Object> map_channel = new HashMap<String, Object>();
                                    map_channel.put("key", "渠道");
                                    map_channel.put("value", jsonObject_channel.getString("name") + " / " + jsonObject_channel.getString("phone") + " / " + jsonObject_channel.getString("code"));
                                    map_channel.put("org_name", jsonObject_channel.getString("org_name"));
                                    map_channel.put("line", "true");
                                    mTakeLookInList.add(map_channel);
                                }
                            }

                            // Same array-or-object test for the consultant; an empty phone shows
                            // the name alone.
                            if(!jsonObject_info.getString("consultant").startsWith("[")) {
                                JSONObject jsonObject_consultant = jsonObject_info.getJSONObject("consultant");
                                Map<String, Object> map_consultant = new HashMap<String, Object>();
                                map_consultant.put("key", "置业顾问");
                                if(!jsonObject_consultant.getString("phone").equals("")) {
                                    map_consultant.put("value", jsonObject_consultant.getString("name") + " / " + jsonObject_consultant.getString("phone"));
                                }
                                else{
                                    map_consultant.put("value", jsonObject_consultant.getString("name"));
                                }
                                map_consultant.put("line", "true");
                                mTakeLookInList.add(map_consultant);
                            }

                            map.put("listinfo", mTakeLookInList);
                            // Audit log and attachments are stored as JSON text in the record map
                            // for the adapter.
                            map.put("audit_log_list",jsonObject_info.getJSONArray("audit_log_list").toString());
                            map.put("attachment_list",jsonObject_info.getJSONArray("attachment_list").toString());
                            mTakeLookList.add(map);
                        }
                        mTakeLookInfoOutAdapter = new TakeLookInfoOutAdapter(TakeLookInfoActivity.this, mTakeLookList, null);
                        lv_takelook_info_out.setAdapter(mTakeLookInfoOutAdapter);
                    } else if (!object.getString("errno").equals("100006")) {
                        ToastUtils.ToastView("数据错误，请与管理员联系", TakeLookInfoActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("LoginActivity", e.getMessage());
                }

            }
        });
    }


    /**
     * Maps the four buttons to the status strings "1" to "4", the reverse of the mapping in
     * onCreate.
     */
    private void initTabLayout() {
        rg_takelook_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_takelook_status_0:
                        intiData("1");
                        break;
                    case R.id.rbtn_takelook_status_1:
                        intiData("2");
                        break;
                    case R.id.rbtn_takelook_status_2:
                        intiData("3");
                        break;
                    case R.id.rbtn_takelook_status_3:
                        intiData("4");
                        break;
                }
            }
        });
    }
}

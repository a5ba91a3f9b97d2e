/*
 * Shows the visit records for one registration and project, filtered by the audit status chosen in
 * a radio group. onCreate reads the register_id, project_id and audit_status extras, then installs
 * the radio listener through initTabLayout. It then checks the button that matches the status,
 * which fires that listener and so calls intiData with "1" to "4". intiData sends a GET request
 * and uses mRequestSeq to drop answers from requests that a newer tab choice has replaced. It
 * flattens each JSON result into a header map and a list of row maps for TakeLookInfoOutAdapter.
 * Every method first asks PatchProxy.proxy and returns at once when the call is reported as
 * supported.
 */
package com.cydetec.anchang.activity.takelook;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.TakeLookInfoOutAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.TakeLookInfoEntity;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeLookInfoActivity extends BaseActivity {
    /**
     * This field is handed to every PatchProxy.proxy call in this class, together with a distinct
     * number for each method; the proxy decides from it whether the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    @ViewInject(R.id.lv_takelook_info_out)
    private ListView lv_takelook_info_out;

    @ViewInject(R.id.rbtn_takelook_status_0)
    private RadioButton rbtn_takelook_status_0;
    @ViewInject(R.id.rbtn_takelook_status_1)
    private RadioButton rbtn_takelook_status_1;
    @ViewInject(R.id.rbtn_takelook_status_2)
    private RadioButton rbtn_takelook_status_2;
    @ViewInject(R.id.rbtn_takelook_status_3)
    private RadioButton rbtn_takelook_status_3;
    @ViewInject(R.id.rg_takelook_status)
    private RadioGroup rg_takelook_status;

    /**
     * Both ids come from the intent extras and are passed to ApiClient.getVisitInfo on every load;
     * a missing extra stays null.
     */
    String mRegisterId;
    String mProjectId;
    AppConfig mAppConfig;

    String type = "0";
    LinearLayout mLayPhoto1;
    GridView mGvPhoto1;

    /**
     * Holds one map per visit: a numbered title, a time line, the row list, and the audit log and
     * attachment arrays as JSON strings; the adapter gets this same list object.
     */
    List<Map<String, Object>> mTakeLookList = new ArrayList<>();
    /**
     * Is replaced with a new list for each visit while a response is parsed, so after a load it
     * refers only to the last visit's rows.
     */
    List<Map<String, Object>> mTakeLookInList = new ArrayList<>();
    List<String> mPhotoList1 = new ArrayList<>();

    /**
     * Stays null until the first successful load, and a new adapter is built on every successful
     * response.
     */
    TakeLookInfoOutAdapter mTakeLookInfoOutAdapter;
    /**
     * Each call to intiData raises this counter; a callback whose captured seq no longer matches
     * it belongs to an older request and is ignored.
     */
    int mRequestSeq;

    String audit_status = "1";//1--待审核   2-- 审核通过  3--审核未通过 4--申诉

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4655, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takelook_info);
        ViewUtils.inject(this);
        tv_header_text.setText("带看信息");

        Intent intent = getIntent();
        mRegisterId = intent.getStringExtra("register_id");
        mProjectId = intent.getStringExtra("project_id");

        // A missing or empty extra falls back to "1", the first tab.
        audit_status = getIntent().getStringExtra("audit_status");
        if (TextUtils.isEmpty(audit_status)) {
            audit_status = "1";
        }
        // The listener must be installed before the switch below, because checking a button is
        // what starts the first load; in the other order nothing would be fetched.
        initTabLayout();

        // Maps audit status codes "1" to "4" onto the four buttons, and initTabLayout maps the
        // buttons back to the same codes. Any other value checks no button, so no request is sent.
        switch (audit_status) {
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
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4656, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4657, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back key closes the screen as the header back button does, and returns false instead
        // of passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void intiData(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 4658, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        progressbar.show();
        // Example: tapping two tabs quickly gives seq 1 and then 2. The answer for seq 1 then sees
        // mRequestSeq == 2 and returns without touching the screen.
        final int seq = ++mRequestSeq;
        // Clearing before the request, and notifying any existing adapter, empties the old tab's
        // rows while the new data loads.
        mTakeLookList.clear();
        mTakeLookInList.clear();
        if (mTakeLookInfoOutAdapter != null) {
            mTakeLookInfoOutAdapter.notifyDataSetChanged();
        }

        ApiClient mApiClient = new ApiClient(TakeLookInfoActivity.this);
        // getVisitInfo fills url_t and params_t, which the send below reads, so this call has to
        // come first.
        mApiClient.getVisitInfo(mRegisterId, mProjectId, status);

        // 300000 is passed as the connection timeout. Setting the cache expiry to 0 keeps a
        // repeated GET from being answered with a cached response when tabs change.
        HttpUtils mHttpUtils = new HttpUtils(300000);
        mHttpUtils.configCurrentHttpCacheExpiry(0);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, mApiClient.url_t, mApiClient.params_t, new RequestCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException arg0, String msg) {
                if (PatchProxy.proxy(new Object[]{arg0, msg}, this, changeQuickRedirect, false, 4660, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the newest request dismisses the progress bar and shows the network error
                // toast.
                if (seq != mRequestSeq) {
                    return;
                }
                progressbar.dismiss();
                LogUtils.e(msg);
                ToastUtils.ToastView("获取数据失败，请检查网络", TakeLookInfoActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 4661, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (seq != mRequestSeq) {
                    return;
                }
                LogUtils.e(arg0.result);
                progressbar.dismiss();
                JSONObject mJsonObject;
                try {
                    mJsonObject = new JSONObject(arg0.result);
                    // The token check runs on the raw response before errno is looked at, whatever
                    // errno turns out to be.
                    JsonUtil.isTokenInvalid(TakeLookInfoActivity.this, arg0.result);
                    // errno "0" means success. Any other errno produces an error toast, except
                    // "100006", which shows nothing.
                    if (mJsonObject.getString("errno").equals("0")) {
                        JSONObject mJsonObject_data = mJsonObject.getJSONObject("data");
                        JSONArray mJsonArray_results = mJsonObject_data.getJSONArray("results");
                        List<TakeLookInfoEntity> list = new ArrayList<>();
                        for (int i = 0; i < mJsonArray_results.length(); i++) {
                            JSONObject jsonObject_info = mJsonArray_results.getJSONObject(i);
                            TakeLookInfoEntity entity = new Gson().fromJson(jsonObject_info.toString(), TakeLookInfoEntity.class);
                            // Each entity records which status tab it was loaded under, because
                            // the JSON item does not carry it.
                            entity.status = status;
                            list.add(entity);

                            // Each visit needs its own row list; if one list were reused, every
                            // visit's map would point at the rows of all visits.
                            mTakeLookInList = new ArrayList<>();
                            Map<String, Object> map = new HashMap<>();
                            Map<String, Object> VisitInfo = new HashMap<>();
                            // Titles count from 1, so the third result is shown as number 3.
                            map.put("takelookinfo", "带看信息" + (i + 1));
                            map.put("takelooktime", "带看时间：" + jsonObject_info.getString("visit_time"));

                            // Header rows carry only "key", while data rows carry "value"; the
                            // rows marked "line" end a section.
                            VisitInfo.put("key", "客户信息");
                            mTakeLookInList.add(VisitInfo);
                            JSONArray jsonArray_customer = jsonObject_info.getJSONArray("customer_list");//客户信息
                            for (int j = 0; j < jsonArray_customer.length(); j++) {
                                JSONObject jsonObject_customer = jsonArray_customer.getJSONObject(j);
                                Map<String, Object> VisitInfo1 = new HashMap<>();
                                //剪切显示的名字
                                String keysNsme = jsonObject_customer.getString("name");
                                // Example: a 12-character name keeps its first 10 characters plus
                                // "...", making 13. Names of 10 characters or fewer stay as they
                                // are.
                                if (keysNsme.length() > 10) {
                                    String keysNsme1 = keysNsme.substring(0, 10) + "...";
                                    keysNsme = keysNsme1;
                                }

                                VisitInfo1.put("value", keysNsme + " / " + jsonObject_customer.getString("phone"));
                                // Only the last customer row gets "line"; an empty customer_list
                                // yields just the header row.
                                if (j == jsonArray_customer.length() - 1) {
                                    VisitInfo1.put("line", "true");
                                }
                                mTakeLookInList.add(VisitInfo1);
                            }
                            Map<String, Object> agent = new HashMap<>();
                            agent.put("key", "经纪人");
                            mTakeLookInList.add(agent);
                            JSONArray jsonArray_agent = jsonObject_info.getJSONArray("agent_list");
                            for (int j = 0; j < jsonArray_agent.length(); j++) {
                                JSONObject jsonObject_agent = jsonArray_agent.getJSONObject(j);
                                Map<String, Object> VisitInfo1 = new HashMap<>();
                                // Agents are numbered from 1 in their key. The business name is
                                // added in front of name, phone and code only when it is not
                                // empty.
                                String key = "经纪人" + (j + 1) + "：";
                                String value;
                                if (!TextUtils.isEmpty(jsonObject_agent.getString("agent_business_name"))) {
                                    value = jsonObject_agent.getString("agent_business_name") + " / " + jsonObject_agent.getString("name") + " / " + jsonObject_agent.getString("phone")
                                            + " / " + jsonObject_agent.getString("code");
                                } else {
                                    value = jsonObject_agent.getString("name") + " / " + jsonObject_agent.getString("phone") + " / " + jsonObject_agent.getString("code");
                                }
                                VisitInfo1.put("key1", key);
                                VisitInfo1.put("value", value);
                                VisitInfo1.put("org_name", jsonObject_agent.getString("org_name"));
                                VisitInfo1.put("zhanwei", "");
                                if (j == jsonArray_agent.length() - 1) {
                                    VisitInfo1.put("line", "true");
                                }
                                mTakeLookInList.add(VisitInfo1);
                            }
                            // channel_agent may be missing, or may be a string beginning with "["
                            // (an array form); in those cases, or when the object has no "name",
                            // no channel row is added.
                            if (jsonObject_info.has("channel_agent")) {
                                if (!jsonObject_info.getString("channel_agent").startsWith("[")) {//渠道
                                    JSONObject jsonObject_channel = jsonObject_info.getJSONObject("channel_agent");
                                    if (jsonObject_channel.has("name")) {
                                        Map<String, Object> VisitInfo2 = new HashMap<>();
                                        VisitInfo2.put("key", "渠道");
                                        VisitInfo2.put("value", jsonObject_channel.getString("name") + " / " + jsonObject_channel.getString("phone")
                                                + " / " + jsonObject_channel.getString("code"));
                                        VisitInfo2.put("org_name", jsonObject_channel.getString("org_name"));
                                        VisitInfo2.put("line", "true");
                                        mTakeLookInList.add(VisitInfo2);
                                    }
                                }
                            }

                            // Unlike channel_agent, the consultant key is read without a has
                            // check, so a visit without it throws JSONException and ends parsing.
                            if (!jsonObject_info.getString("consultant").startsWith("[")) {//置业顾问
                                JSONObject jsonObject_consultant = jsonObject_info.getJSONObject("consultant");
                                Map<String, Object> VisitInfo1 = new HashMap<>();
                                VisitInfo1.put("key", "置业顾问");
                                // An empty phone leaves the phone out, giving just the name.
                                if (!jsonObject_consultant.getString("phone").equals("")) {
                                    VisitInfo1.put("value", jsonObject_consultant.getString("name") + " / " + jsonObject_consultant.getString("phone"));
                                } else {
                                    VisitInfo1.put("value", jsonObject_consultant.getString("name"));
                                }
                                VisitInfo1.put("line", "true");
                                mTakeLookInList.add(VisitInfo1);
                            }

                            map.put("listinfo", mTakeLookInList);
                            // The audit log and attachment arrays are stored as JSON text for the
                            // adapter to parse; a missing array throws JSONException.
                            map.put("audit_log_list", jsonObject_info.getJSONArray("audit_log_list").toString());
                            map.put("attachment_list", jsonObject_info.getJSONArray("attachment_list").toString());
                            mTakeLookList.add(map);
                        }
                        // The row maps and the entity list are filled in the same loop, so index i
                        // in both refers to the same visit.
                        mTakeLookInfoOutAdapter = new TakeLookInfoOutAdapter(TakeLookInfoActivity.this, mTakeLookList, list);
                        lv_takelook_info_out.setAdapter(mTakeLookInfoOutAdapter);
                    } else {
                        if (!mJsonObject.getString("errno").equals("100006")) {
                            ToastUtils.ToastView("数据错误，请与管理员联系", TakeLookInfoActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error only logs. Any maps added before the error stay in
                    // mTakeLookList, but no new adapter is set.
                    e.printStackTrace();
                    LogUtils.e("LoginActivity", e.getMessage());
                }
            }
        });
    }

    private void initTabLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each change of checked button starts a new load; with the radio group, one check event
        // is raised for each newly checked button.
        rg_takelook_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4662, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The status strings sent here are the same "1" to "4" codes used for audit_status
                // in onCreate.
                switch (checkedId) {
                    case R.id.rbtn_takelook_status_0://待审核
                        intiData("1");
                        break;
                    case R.id.rbtn_takelook_status_1://通过
                        intiData("2");
                        break;
                    case R.id.rbtn_takelook_status_2://未通过
                        intiData("3");
                        break;
                    case R.id.rbtn_takelook_status_3://申诉
                        intiData("4");
                        break;
                }
            }
        });

    }
}

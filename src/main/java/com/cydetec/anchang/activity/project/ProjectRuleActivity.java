/*
 * Shows a project's rules in three lists and a text block, filled from two GET requests started
 * when the screen opens. onCreate reads the project id from the intent, binds views with xUtils,
 * attaches an empty RuleAdapter to each list and hides the rule sections. setData then requests
 * the "customer_rule" detail and setData2 the "all_rule" detail. Each response is syntax-checked,
 * accepted when errno is "0", turned into key/value/value2 maps appended to list, list2 or list3,
 * and the matching adapter is notified. The adapters hold those same list objects, so the lists
 * must not be replaced.
 */
package com.cydetec.anchang.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyListView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen opened with a "projectId" string extra; the header back image finishes it.
 */
public class ProjectRuleActivity extends BaseActivity {

    /**
     * Customer rule rows from setData are shown here through adapter, backed by list.
     */
    @ViewInject(R.id.list_activity_project_customer_rule)
    MyListView list_activity_project_customer_rule;
    /**
     * Each row is a map with "key", "value" and "value2"; the callbacks only append and nothing
     * clears it, so a row stays for the life of the screen.
     */
    List<Map<String,String>> list=new ArrayList<Map<String,String>>();
    RuleAdapter adapter;

    /**
     * Group-buy rows from setData2 (groupbuy_rule) go here, through adapter2 and list2.
     */
    @ViewInject(R.id.list_activity_project_customer_rule2)
    MyListView list_activity_project_customer_rule2;
    List<Map<String,String>> list2=new ArrayList<Map<String,String>>();
    RuleAdapter adapter2;

    /**
     * Payment rows from setData2 (payment_rule) go here, through adapter3 and list3.
     */
    @ViewInject(R.id.list_activity_project_customer_rule3)
    MyListView list_activity_project_customer_rule3;
    List<Map<String,String>> list3=new ArrayList<Map<String,String>>();
    RuleAdapter adapter3;


    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    /**
     * Container of the customer rule list; hidden in onCreate and shown once the customer_rule
     * response arrives.
     */
    @ViewInject(R.id.layout_activity_project_customer_rule)
    View layout_activity_project_customer_rule;
    /**
     * Container of the payment list, shown only when payment_rule has entries.
     */
    @ViewInject(R.id.layout_project_rule_deal)
    View layout_project_rule_deal;
    /**
     * Container of the group-buy list, shown only when groupbuy_rule has entries.
     */
    @ViewInject(R.id.layout_project_rule_groupbuy)
    View layout_project_rule_groupbuy;
    /**
     * Container of the performance text; onCreate leaves it as laid out, and setData2 sets it
     * visible when performance_rule is present.
     */
    @ViewInject(R.id.layout_project_rule_feat_rule)
    View layout_project_rule_feat_rule;
    /**
     * Holds the combined performance rule text built in setData2; hidden until that part of the
     * response is found.
     */
    @ViewInject(R.id.tv_performance_rule)
    TextView tv_performance_rule;

    /**
     * Passed to both requests; getStringExtra gives null when the extra is absent.
     */
    String projectId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        projectId = getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must follow setContentView so the @ViewInject fields and the @OnClick
        // handler bind to views of this layout.
        setContentView(R.layout.activity_project_customer_rule);
        ViewUtils.inject(this);
        tv_header_text.setText("项目规则");
        // Adapters are attached with empty lists before any request starts, so later appends only
        // need notifyDataSetChanged.
        adapter=new RuleAdapter(list);
        list_activity_project_customer_rule.setAdapter(adapter);
        // The two list sections and the performance text stay hidden until a response shows they
        // have content.
        layout_activity_project_customer_rule.setVisibility(View.GONE);
        layout_project_rule_deal.setVisibility(View.GONE);
        layout_project_rule_groupbuy.setVisibility(View.GONE);
        adapter2 =new RuleAdapter(list2);
        list_activity_project_customer_rule2.setAdapter(adapter2);
        adapter3=new RuleAdapter(list3);
        list_activity_project_customer_rule3.setAdapter(adapter3);
        tv_performance_rule.setVisibility(View.GONE);
        // Both requests run at the same time and may finish in either order; they fill separate
        // lists and views, but share the inherited progressbar, so the first to finish dismisses
        // it while the other may still be running.
        setData();
        setData2();
    }

    /**
     * Bound by xUtils to the header back image; closes the screen.
     */
    @OnClick(R.id.image_header_back)
    public void back(View v)
    {
        finish();
    }

    /**
     * Renders one row per map: the key always, and value and value2 only when non-empty.
     */
    class RuleAdapter extends BaseAdapter
    {

        /**
         * Holds the list passed in, not a copy, so appends to the activity's list show after
         * notifyDataSetChanged. Inside the adapter this name means this field, not the activity's
         * list2.
         */
        List<Map<String,String>> list2;
        public RuleAdapter(List<Map<String,String>> data)
        {
            this.list2=data;
        }
        /**
         * The row count follows the size of the shared list, so it grows as the callbacks append.
         */
        @Override
        public int getCount() {
            return list2.size();
        }

        /**
         * getItem and getItemId return fixed values; getView reads rows straight from the list by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(ProjectRuleActivity.this).inflate(R.layout.activity_project_customer_rule_item, parent, false);
            TextView key = ((TextView) ViewHolder.get(view, R.id.key));
            TextView value = ((TextView) ViewHolder.get(view, R.id.value));
            TextView value2 = ((TextView) ViewHolder.get(view, R.id.value2));
            // Both value views start hidden, so a row with only a key shows one line. Example: a
            // map with value "" and value2 set shows the key and the second view only.
            value.setVisibility(View.GONE);
            value2.setVisibility(View.GONE);
            // position comes from the adapter and stays below getCount, so this get stays within
            // the list.
            Map<String, String> map = list2.get(position);
            key.setText(map.get("key"));
            // TextUtils.isEmpty treats null as empty, so a rule field missing from the response
            // leaves its view hidden.
            if(!TextUtils.isEmpty(map.get("value")))
            {
                value.setVisibility(View.VISIBLE);
                value.setText(map.get("value"));
            }
            if(!TextUtils.isEmpty(map.get("value2")))
            {
                value2.setVisibility(View.VISIBLE);
                value2.setText(map.get("value2"));
            }
            return view;
        }
    }

    /**
     * Fetches the customer_rule detail and fills list with seven fixed rows plus up to two
     * optional ones.
     */
    private void setData() {
        ApiClient client=new ApiClient(this);
        // Called with the project id and rule type before send, which then uses client.url_t and
        // client.params_t.
        client.getProjectTypeDetail(projectId,"customer_rule");
        // The xUtils HttpUtils constructor argument is the connection timeout in milliseconds;
        // 300000 is five minutes.
        HttpUtils httpUtils=new HttpUtils(300000);
        httpUtils.send(HttpRequest.HttpMethod.GET, client.url_t, client.params_t, new RequestCallBack<String>() {
            // Runs before the request goes out; shows the progressbar inherited from BaseActivity.
            @Override
            public void onStart() {
                super.onStart();
                progressbar.show();
            }

            // On a network failure only the toast is shown and the list stays empty.
            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                progressbar.dismiss();
                // The section is made visible before the body is checked, so it shows even when
                // the data is malformed or errno is not "0".
                layout_activity_project_customer_rule.setVisibility(View.VISIBLE);
                System.out.println(responseInfo.result);
                // org.json parsing serves only as a syntax check: if the body is not a JSON
                // object, a data error toast is shown and the method returns before fastjson
                // parses it.
                try {
                    new JSONObject(responseInfo.result);
                    // Its return value is not used here; processing continues either way.
                    JsonUtil.isTokenInvalid(ProjectRuleActivity.this,responseInfo.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }

                // The body is parsed twice with fastjson: once into Root to read errno, then as a
                // tree to reach "data".
                Root root= JSON.parseObject(responseInfo.result,Root.class);
                // Only errno "0" fills the list; any other value leaves the section visible but
                // empty.
                if(root!=null&&root.getErrno().equals("0"))
                {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseInfo.result).getJSONObject("data");
                    com.alibaba.fastjson.JSONObject customer_rule=jsonObject.getJSONObject("customer_rule");
                    // An empty customer_rule object adds no rows and skips the notify.
                    if(!customer_rule.isEmpty()) {
                        Map<String, String> map = new HashMap<>();
                        // The cooperation period joins two fields with a hyphen; from "A" and to
                        // "B" give "A-B".
                        map.put("key", "合作时间");
                        map.put("value", customer_rule.getString("cooperation_from") + "-" + customer_rule.getString("cooperation_to"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        // This and the next five rows copy one field each into value; a missing
                        // field gives null, which the adapter hides, leaving only the key.
                        map.put("key", "可带看时间");
                        map.put("value", customer_rule.getString("带看时间"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        map.put("key", "提前报备时间");
                        map.put("value", customer_rule.getString("提前报备时间"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        map.put("key", "报备完整号码");
                        map.put("value", customer_rule.getString("报备完整客户电话"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        map.put("key", "开发商查重");
                        map.put("value", customer_rule.getString("开发商查重"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        map.put("key", "报备保护时间");
                        map.put("value", customer_rule.getString("报备保护时间"));
                        map.put("value2", "");
                        list.add(map);

                        map = new HashMap<String, String>();
                        map.put("key", "带看保护时间");
                        map.put("value", customer_rule.getString("带看保护时间"));
                        map.put("value2", "");
                        list.add(map);

                        // The last two rows are added only when their text exists and put it in
                        // value2 with an empty value, so the adapter shows it in the second view.
                        if (!TextUtils.isEmpty(customer_rule.getString("客户确认规则"))) {
                            map = new HashMap<String, String>();
                            map.put("key", "客户确认规则");
                            map.put("value", "");
                            map.put("value2", customer_rule.getString("客户确认规则"));
                            list.add(map);
                        }

                        if (!TextUtils.isEmpty(customer_rule.getString("罚款规则"))) {
                            map = new HashMap<String, String>();
                            map.put("key", "罚款规则");
                            map.put("value", "");
                            map.put("value2", customer_rule.getString("罚款规则"));
                            list.add(map);
                        }

                        // One notify after all rows are appended refreshes the list.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the all_rule detail and fills three parts from its data: groupbuy_rule into list2,
     * payment_rule into list3, and performance_rule into the text view.
     */
    private void setData2() {
        ApiClient client=new ApiClient(this);
        client.getProjectTypeDetail(projectId,"all_rule");
        HttpUtils httpUtils=new HttpUtils(300000);
        httpUtils.send(HttpRequest.HttpMethod.GET, client.url_t, client.params_t, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progressbar.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            // As in setData, the body is syntax-checked with org.json, then parsed with fastjson
            // and used only when errno is "0"; unlike setData, no section is shown before these
            // checks.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                System.out.println(responseInfo.result);
                try {
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectRuleActivity.this,responseInfo.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                Root root= JSON.parseObject(responseInfo.result,Root.class);
                if(root!=null&&root.getErrno().equals("0"))
                {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseInfo.result).getJSONObject("data");
                    // A null "data" skips all three parts, leaving their sections hidden.
                    if(jsonObject!=null) {
                        JSONArray array = jsonObject.getJSONArray("groupbuy_rule");
                        // An empty array hides the group-buy section; otherwise it is shown and
                        // each object adds up to three rows to list2.
                        if (array.size() == 0) {
                            layout_project_rule_groupbuy.setVisibility(View.GONE);
                        } else {
                            layout_project_rule_groupbuy.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.size(); i++) {
                                com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
                                // Null entries in the array are skipped.
                                if (object != null) {
                                    if (!TextUtils.isEmpty(object.getString("团购费收取方"))) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", "团购费收取方");
                                        map.put("value", object.getString("团购费收取方"));
                                        map.put("value2", "");
                                        list2.add(map);
                                    }
                                    // A rules row is considered when the plain rule text exists or
                                    // "rules" is an object or array; value gets the plain text and
                                    // value2 the rules formatted one per line.
                                    if (!TextUtils.isEmpty(object.getString("团购费规则")) || object.get("rules") instanceof com.alibaba.fastjson.JSONObject || object.get("rules") instanceof JSONArray) {
                                        String content = new String();
                                        if (object.get("rules") instanceof com.alibaba.fastjson.JSONObject) {
                                            // strip the JSON punctuation and put each entry on its own line
                                            String[] rules = object.getString("rules").replace("}", "").replace("{", "").replace("\"", "").split(",");
                                            String lines = new String();
                                            for (String sub : rules) {
                                                lines += sub + "\n";
                                            }
                                            // split gives at least one element, so lines ends with
                                            // a newline here and dropping its last character is in
                                            // range. Example: {"a":"1","b":"2"} becomes a:1,b:2,
                                            // then "a:1\nb:2".
                                            content = lines.substring(0, lines.length() - 1);
                                        } else if (object.get("rules") instanceof JSONArray) {
                                            JSONArray rulesArray = object.getJSONArray("rules");
                                            String lines = new String();
                                            for (int j = 0; j < rulesArray.size(); j++) {
                                                lines += rulesArray.getString(j) + "\n";
                                            }
                                            content = lines.isEmpty() ? lines : lines.substring(0, lines.length() - 1);
                                        }

                                        // The row is added only if there is plain text or
                                        // formatted rules; an empty rules array with no plain text
                                        // adds nothing.
                                        if (!TextUtils.isEmpty(object.getString("团购费规则")) || !TextUtils.isEmpty(content)) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("key", "团购费规则");
                                            map.put("value", object.getString("团购费规则"));
                                            map.put("value2", content);
                                            list2.add(map);
                                        }
                                    }

                                    // The note goes in value2 with an empty value, so only the
                                    // second view shows it.
                                    if (!TextUtils.isEmpty(object.getString("团购费备注"))) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", "团购费备注");
                                        map.put("value", "");
                                        map.put("value2", object.getString("团购费备注"));
                                        list2.add(map);
                                    }
                                }
                            }
                        }
                        // Called after the loop even when the array was empty, which is harmless
                        // since list2 is unchanged.
                        adapter2.notifyDataSetChanged();

                        // Same pattern as groupbuy_rule: an empty array hides the payment section,
                        // otherwise each object adds up to six rows to list3.
                        JSONArray array2 = jsonObject.getJSONArray("payment_rule");
                        if (array2.size() == 0) {
                            layout_project_rule_deal.setVisibility(View.GONE);
                        } else {
                            layout_project_rule_deal.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array2.size(); i++) {
                                com.alibaba.fastjson.JSONObject object = array2.getJSONObject(i);
                                if (object != null) {
                                    // These two fields become plain value rows when non-empty.
                                    if (!TextUtils.isEmpty(object.getString("是否扣除团购费"))) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", "是否扣除团购费");
                                        map.put("value", object.getString("是否扣除团购费"));
                                        map.put("value2", "");
                                        list3.add(map);
                                    }
                                    if (!TextUtils.isEmpty(object.getString("是否有成交奖"))) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", "是否有成交奖");
                                        map.put("value", object.getString("是否有成交奖"));
                                        map.put("value2", "");
                                        list3.add(map);
                                    }
                                    // Formatted like the group-buy rules: plain text in value,
                                    // "rules" flattened into lines in value2.
                                    if (!TextUtils.isEmpty(object.getString("返费规则")) || object.get("rules") instanceof com.alibaba.fastjson.JSONObject || object.get("rules") instanceof JSONArray) {
                                        String content = new String();
                                        if (object.get("rules") instanceof com.alibaba.fastjson.JSONObject) {
                                            String[] rules = object.getString("rules").replace("}", "").replace("{", "").replace("\"", "").split(",");
                                            String lines = new String();
                                            for (String sub : rules) {
                                                lines += sub + "\n";
                                            }
                                            content = lines.substring(0, lines.length() - 1);
                                        } else if (object.get("rules") instanceof JSONArray) {
                                            JSONArray rulesArray = object.getJSONArray("rules");
                                            String lines = new String();
                                            for (int j = 0; j < rulesArray.size(); j++) {
                                                lines += rulesArray.getString(j) + "\n";
                                            }
                                            content = lines.isEmpty() ? lines : lines.substring(0, lines.length() - 1);
                                        }

                                        if (!TextUtils.isEmpty(object.getString("返费规则")) || !TextUtils.isEmpty(content)) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("key", "返费规则");
                                            map.put("value", object.getString("返费规则"));
                                            map.put("value2", content);
                                            list3.add(map);
                                        }
                                    }
                                    // The row label differs from the JSON field name it reads.
                                    if (!TextUtils.isEmpty(object.getString("返费备注"))) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", "返费规则备注");
                                        map.put("value", "");
                                        map.put("value2", object.getString("返费备注"));
                                        list3.add(map);
                                    }
                                    // Uses "points" instead of "rules" for the formatted part,
                                    // with the same object and array handling.
                                    if (!TextUtils.isEmpty(object.getString("返费支付方式")) || object.get("points") instanceof com.alibaba.fastjson.JSONObject||object.get("points") instanceof JSONArray) {
                                        String content = new String();
                                        if (object.get("points") instanceof com.alibaba.fastjson.JSONObject) {
                                            String[] rules = object.getString("points").replace("}", "").replace("{", "").replace("\"", "").split(",");
                                            String lines = new String();
                                            for (String sub : rules) {
                                                lines += sub + "\n";
                                            }
                                            content = lines.substring(0, lines.length() - 1);
                                        } else if (object.get("points") instanceof JSONArray) {
                                            JSONArray rulesArray = object.getJSONArray("points");
                                            String lines = new String();
                                            for (int j = 0; j < rulesArray.size(); j++) {
                                                lines += rulesArray.getString(j) + "\n";
                                            }
                                            content = lines.isEmpty() ? lines : lines.substring(0, lines.length() - 1);
                                        }

                                        if (!TextUtils.isEmpty(object.getString("返费支付方式")) || !TextUtils.isEmpty(content)) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("key", "返费支付方式");
                                            map.put("value", object.getString("返费支付方式"));
                                            map.put("value2", content);
                                            list3.add(map);
                                        }
                                    }
                                    // Added when either field exists; value2 gets the payment node
                                    // after a fixed prefix, or stays empty. Example: only the node
                                    // set gives an empty value and value2 "支付节点：" followed by the
                                    // node.
                                    if(!TextUtils.isEmpty(object.getString("成交奖支付方式")) || !TextUtils.isEmpty(object.getString("成交奖支付节点")))
                                    {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("key", "成交奖支付方式");
                                        map.put("value", object.getString("成交奖支付方式"));
                                        if (!TextUtils.isEmpty(object.getString("成交奖支付节点"))) {
                                            map.put("value2", "支付节点：" + object.getString("成交奖支付节点"));
                                        } else {
                                            map.put("value2", "");
                                        }
                                        list3.add(map);

                                        adapter3.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                        // Refreshes list3 once more after the loop, covering objects that never
                        // reached the inner notify and the empty-array case.
                        adapter3.notifyDataSetChanged();
                        // A missing performance_rule leaves the text hidden; when present the text
                        // is shown even if it ends up empty.
                        com.alibaba.fastjson.JSONObject performanceRule = jsonObject.getJSONObject("performance_rule");
                        if(performanceRule!=null)
                        {
                            tv_performance_rule.setVisibility(View.VISIBLE);
                            // The combined rule takes precedence; the two separate rules are used
                            // only when it is empty.
                            if(!TextUtils.isEmpty(performanceRule.getString("所有业绩规则")))
                            {
                                tv_performance_rule.setText("所有业绩规则："+performanceRule.getString("所有业绩规则"));
                                layout_project_rule_feat_rule.setVisibility(View.VISIBLE);
                            }
                            else {
                                // Example: only 二手业绩规则 present gives a single labelled line; both
                                // present give two lines, the first ending in a newline; neither
                                // gives empty text.
                                String ruleText=new String();
                                if(!TextUtils.isEmpty(performanceRule.getString("直销业绩规则")))
                                {
                                    ruleText+="直销业绩规则："+performanceRule.getString("直销业绩规则")+"\n";
                                }
                                if(!TextUtils.isEmpty(performanceRule.getString("二手业绩规则")))
                                {
                                    ruleText+="二手业绩规则："+performanceRule.getString("二手业绩规则");
                                }
                                tv_performance_rule.setText(ruleText);
                                layout_project_rule_feat_rule.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }
}

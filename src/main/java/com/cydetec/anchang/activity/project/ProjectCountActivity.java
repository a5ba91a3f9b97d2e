/*
 * Shows project statistics in three grids: today, yesterday and all time. The intent supplies a
 * JSON string under the extra "statistics_str" and a project name under "projectName". onCreate
 * parses the JSON once, puts the three sections into a shared map, and gives each grid its own
 * adapter over that map, each one set to a different key. The back icon only finishes the
 * activity.
 */
package com.cydetec.anchang.activity.project;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectCountAdapter;
import com.cydetec.anchang.entity.Statistics;
import com.cydetec.anchang.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目统计
 *
 */

public class ProjectCountActivity extends BaseActivity {

    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    @ViewInject(R.id.gv_activity_project_count)
    MyGridView gv_activity_project_count;
    @ViewInject(R.id.gv_activity_project_count2)
    MyGridView gv_activity_project_count2;
    @ViewInject(R.id.gv_activity_project_count3)
    MyGridView gv_activity_project_count3;
    @ViewInject(R.id.tv_activity_project_count_time)
    TextView tv_activity_project_count_time;
    @ViewInject(R.id.tv_activity_project_count_project)
    TextView tv_activity_project_count_project;

    /**
     * Shared by all three adapters, which tell their sections apart only by key; a value is null
     * when that section came back empty.
     */
    Map<String, Statistics> activity_project_count_map = new HashMap<String, Statistics>();
    String statistics_str;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set, but the JSON is only parsed after the
        // views are injected.
        statistics_str = getIntent().getStringExtra("statistics_str");
        String  projectName = getIntent().getStringExtra("projectName");
        setContentView(R.layout.activity_project_count);
        // Fills the @ViewInject fields and wires the @OnClick handler; it must run after
        // setContentView and before any view field is used.
        ViewUtils.inject(this);
        tv_header_text.setText("项目统计");
        JSONObject jsonObject = JSON.parseObject(statistics_str);

        tv_activity_project_count_project.setText(projectName);
        // Joins the two cooperation dates with a dash, for example "2020-01-01" and "2021-01-01"
        // become "代理期限:2020-01-01-2021-01-01".
        tv_activity_project_count_time.setText("代理期限:" + jsonObject.getString("cooperation_from") + "-" + jsonObject.getString("cooperation_to"));

        System.out.println(jsonObject.getString("today"));
        // A section that is the literal empty JSON array "[]" becomes null instead of a parsed
        // Statistics, so consumers must accept null.
        Statistics today = !jsonObject.getString("today").equals("[]") ? JSON.parseObject(jsonObject.getString("today"), Statistics.class) : null;
        System.out.println(jsonObject.getString("yestoday"));
        // The source key is spelled "yestoday"; it is stored under the map key "yesterday", which
        // is the key the second adapter asks for.
        Statistics yesterday = !jsonObject.getString("yestoday").equals("[]") ? JSON.parseObject(jsonObject.getString("yestoday"), Statistics.class) : null;
        System.out.println(jsonObject.getString("all"));
        Statistics all = !jsonObject.getString("all").equals("[]") ? JSON.parseObject(jsonObject.getString("all"), Statistics.class) : null;
        activity_project_count_map.put("today", today);
        activity_project_count_map.put("yesterday", yesterday);
        activity_project_count_map.put("all", all);

        // All three adapters get the same map instance, and setKey picks which entry each one
        // renders.
        ProjectCountAdapter todayAdapter = new ProjectCountAdapter(ProjectCountActivity.this, activity_project_count_map);
        todayAdapter.setKey("today");
        todayAdapter.setCount(10);
        gv_activity_project_count.setAdapter(todayAdapter);
        ProjectCountAdapter yesterdayAdapter = new ProjectCountAdapter(ProjectCountActivity.this, activity_project_count_map);
        yesterdayAdapter.setKey("yesterday");
        yesterdayAdapter.setCount(10);
        gv_activity_project_count2.setAdapter(yesterdayAdapter);
        ProjectCountAdapter allAdapter = new ProjectCountAdapter(ProjectCountActivity.this, activity_project_count_map);
        allAdapter.setKey("all");
        allAdapter.setCount(10);
        gv_activity_project_count3.setAdapter(allAdapter);

    }

    /**
     * Bound by ViewUtils.inject to the header back icon; it just closes the activity.
     */
    @OnClick({R.id.iv_header_back})
    public void back(View view) {

        finish();
    }
}

/*
 * Shows a project's special-price houses and lets the user add one, or edit one that is not under
 * review, through ProjectHouseEditActivity. onCreate reads projectId from the intent, injects the
 * views, wires the header button and the list clicks, then calls setdata. setdata fetches the list
 * and refills the shared houses list that the adapter renders. When the edit screen comes back
 * with an intent carrying "updata", onActivityResult calls setdata again to reload.
 */
package com.cydetec.anchang.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectDetailHousesAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.House;
import com.cydetec.anchang.entity.HouseList;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectHouseListActivity extends BaseActivity {
    @ViewInject(R.id.header_submit)
    TextView header_submit;
    @ViewInject(R.id.list_activity_project_houses)
    MyListView list_activity_project_houses;

    /**
     * This one list object is handed to the adapter; setdata changes its contents in place rather
     * than reassigning it, so the adapter keeps showing the same instance.
     */
    List<House> houses = new ArrayList<House>();
    ProjectDetailHousesAdapter projectDetailHousesAdapter;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    String projectId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and passed unchanged to the request and to both edit intents;
        // no check is made that the extra exists.
        projectId = getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_house_list);
        ViewUtils.inject(this);
        header_submit.setText("添加");
        header_submit.setVisibility(View.VISIBLE);

        header_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectHouseListActivity.this, ProjectHouseEditActivity.class);
                intent.putExtra("title", "添加特价房");
                intent.putExtra("projectId", projectId);
                // Add and edit both use request code 1; onActivityResult ignores the code and only
                // looks for the "updata" extra.
                startActivityForResult(intent,1);
            }
        });
        tv_header_text.setText("特价房");

        projectDetailHousesAdapter = new ProjectDetailHousesAdapter(this, houses,1);
        list_activity_project_houses.setAdapter(projectDetailHousesAdapter);
        list_activity_project_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cmsStatus of "1" blocks editing and shows a toast; any other value, including
                // null (TextUtils.equals treats null as unequal to "1"), opens the edit screen
                // with that row's specialId.
                if (TextUtils.equals(houses.get(position).getCmsStatus(), "1"))
                    ToastUtils.ToastView("特价房审核中，无法编辑，请稍后再试", getApplicationContext());
                else {
                    Intent intent = new Intent(ProjectHouseListActivity.this, ProjectHouseEditActivity.class);
                    intent.putExtra("title", "编辑特价房");
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("specialId", houses.get(position).getSpecialId());
                    startActivityForResult(intent,1);
                }
            }
        });
        setdata();

    }

    private void setdata() {
        // Shown here and dismissed at the start of both onSuccess and onFailure, so it closes on
        // either outcome.
        progressbar.show();
        ApiClient.newBuild().getSpecialHouseList(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                progressbar.dismiss();
                //判断返回内容是否为json，不是则提示数据错误并返回
                System.out.println(response.result);
                try {
                    // Building an org.json JSONObject only checks that the body is a JSON object;
                    // a non-JSON body shows the data error toast and returns before fastjson
                    // parses it.
                    new JSONObject(response.result);
                    JsonUtil.isTokenInvalid(ProjectHouseListActivity.this, response.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                Root root = JSON.parseObject(response.result, Root.class);
                // Only errno "0" continues; any other value leaves the current list as it is, with
                // no message.
                if (null != root && root.getErrno().equals("0")) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.result).getJSONObject("data");
                    if (null != jsonObject) {
                        if (null != jsonObject.getJSONObject("special_house")) {
                            HouseList houseList = JSON.parseObject(jsonObject.getString("special_house"), HouseList.class);
                            // When specialCount is "0" the list is not touched, so rows from an
                            // earlier load stay on screen.
                            if (!houseList.getSpecialCount().equals("0")) {
                                if (null != houseList) {
                                    // Clear, add and notify run in that order on the adapter's own
                                    // list, so the view is redrawn from the new rows only.
                                    houses.clear();
                                    houses.addAll(houseList.getHouses());
                                    projectDetailHousesAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the list keeps whatever it held before.
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }
        });
    }


    /**
     * Bound through xUtils injection; it closes the screen with no result set.
     */
    @OnClick({R.id.text_back})
    public void back(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without a result intent, such as leaving the edit screen without setting one,
        // gives null here, and nothing reloads.
        if(data == null)
            return;

        // 编辑页返回更新标记时重新加载列表
        if(data.hasExtra("updata")){
            setdata();
        }
    }
}

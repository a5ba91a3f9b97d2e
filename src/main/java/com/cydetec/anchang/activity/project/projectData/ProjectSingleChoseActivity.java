/*
 * Lets the user pick one project and returns it to the caller without saving anything to the
 * server. It reuses the multi-select layout with layout_project hidden, loads the same project
 * list by GET and marks every item unchecked. The selection is held by ProjecSingletListAdapter.
 * On confirm, the first entry of the adapter's getmList() goes into the result intent as the
 * "project" extra with result code 1006, and back finishes with no result.
 */
package com.cydetec.anchang.activity.project.projectData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjecSingletListAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单项目选择
 */
public class ProjectSingleChoseActivity extends BaseActivity {
    /**
     * Each method first asks PatchProxy.proxy and returns at once when a Robust patch reports the
     * call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ProjecSingletListAdapter adapterProject;
    List<Project> mListProjects;
    @ViewInject(R.id.header_submit)
    private TextView tv_header_submit;
    @ViewInject(R.id.tv_header_text)
    private TextView tv_header_text;
    @ViewInject(R.id.list_project)
    private ListView list_project;
    @ViewInject(R.id.layout_project)
    LinearLayout layout_project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3959, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_project);
        ViewUtils.inject(this);
        initView();
        setData();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tv_header_text.setText("选择项目");
        tv_header_submit.setVisibility(View.VISIBLE);
        tv_header_submit.setText("确认");
        // Same layout as ProjectChoseActivity but with layout_project hidden, and no select-all
        // listener is attached here.
        layout_project.setVisibility(View.GONE);
        // The list is created before setData, so the load callback can append to it; the adapter
        // is constructed over this list.
        mListProjects = new ArrayList<>();
        adapterProject = new ProjecSingletListAdapter(this, mListProjects);
        list_project.setAdapter(adapterProject);
    }

    private void setData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiClient client = new ApiClient(this);
        // send reads client.url_t and ApiClient.params_t after postProjectSelect has been called
        // with an empty id string.
        client.postProjectSelect("");
        // 300000 ms, i.e. a five-minute request timeout.
        HttpUtils utils = new HttpUtils(5 * 60 * 1000);
        utils.send(HttpRequest.HttpMethod.GET, client.url_t, ApiClient.params_t, new RequestCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onStart();
                progressbar.show();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 3965, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 3966, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                System.out.println(arg0.result);
                try {
                    // Validation only: a body that is not a JSON object shows the data-error toast
                    // and returns.
                    new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(ProjectSingleChoseActivity.this, arg0.result);
                } catch (JSONException e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                Root root1 = JSON.parseObject(arg0.result, Root.class);
                // A null Root or an errno other than "0" returns without a message and leaves the
                // list empty.
                if (root1 == null || !root1.getErrno().equals("0")) {
                    return;
                } else {
                    JSONArray jsonArr = JSON.parseArray(root1.getData());
                    for (int i = 0; i < jsonArr.size(); i++) {
                        Project project = new Project();
                        project.setId(jsonArr.getJSONObject(i).getString("projectId"));
                        project.setProjectName(jsonArr.getJSONObject(i).getString("project_name"));
                        project.setPropertyType(jsonArr.getJSONObject(i).getString("property_type"));
                        // is_selected is not read here, so every item starts unchecked even if the
                        // server marks it selected.
                        project.setCheck("0");
                        mListProjects.add(project);
                    }
                    // Refreshes the adapter after items are appended to its list.
                    adapterProject.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Closes without setting a result.
     */
    @OnClick({2131297086})
    public void back(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3962, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @OnClick({2131296953})
    public void submit(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3963, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list returns silently, while an empty one shows the choose-at-least-one toast.
        if (adapterProject.getmList() == null) {
            return;
        }
        if (adapterProject.getmList() == null || adapterProject.getmList().size() == 0) {
            ToastUtils.ToastView("请至少选择一个项目！", getApplicationContext());
            return;
        }
        Intent i = getIntent();
        // Only element 0 of the adapter's list is returned, cast to Serializable so it can travel
        // as the "project" extra; the caller receives it with result code 1006.
        i.putExtra("project", (Serializable) adapterProject.getmList().get(0));
        setResult(1006, i);
        finish();
    }
}

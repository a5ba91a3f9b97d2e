/*
 * Lets the user tick any number of projects and saves that choice to the server. onCreate inflates
 * the layout and injects the views. initView then builds the adapter over mListProjects, and
 * setData loads the project list by GET, marking each item from its is_selected flag. A select-all
 * checkbox sets every item's check to "1" or "0" and pushes the list back to the adapter. The
 * confirm button joins the adapter's chosen ids with commas and POSTs them through the same
 * postProjectSelect call. On errno "0" it finishes with result code 1006; the back button just
 * finishes.
 */
package com.cydetec.anchang.activity.project.projectData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectListAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目选择页面
 */
public class ProjectChoseActivity extends BaseActivity {
	/**
	 * Each method first asks PatchProxy.proxy and returns at once when a Robust patch reports the
	 * call as supported.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	ProjectListAdapter adapterProject;
	/**
	 * Backing list for the adapter, filled by the load callback and rewritten by the select-all
	 * listener.
	 */
	List<Project> mListProjects;
	@ViewInject(R.id.header_submit) private TextView tv_header_submit;
	@ViewInject(R.id.tv_header_text) private TextView tv_header_text;
	@ViewInject(R.id.list_project) private ListView list_project;
	@ViewInject(R.id.box_select_all) private CheckBox box_select_all;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3893,
				new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_project);
		ViewUtils.inject(this);
		initView();
		setData();
	}

	private void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3894,
				new Class[0], Void.TYPE).isSupported) {
			return;
		}


		tv_header_text.setText("选择项目");
		tv_header_submit.setVisibility(View.VISIBLE);
		tv_header_submit.setText("确认");

		// The box's new state is applied to every loaded project; with an empty list the loops do
		// nothing and only setNewList runs.
		box_select_all.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the selection is
                // left unchanged.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v},
                        this, changeQuickRedirect, false, 3898,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
				if(box_select_all.isChecked()) {
					for (int i = 0; i < mListProjects.size(); i++) {
						mListProjects.get(i).setCheck("1");
					}
					adapterProject.setNewList(mListProjects);
				} else {
					for (int i = 0; i < mListProjects.size(); i++) {
						mListProjects.get(i).setCheck("0");
					}
					adapterProject.setNewList(mListProjects);
				}
			}
		});


		// List and adapter are created before setData runs, so they exist before any click or
		// network callback uses them.
		mListProjects = new ArrayList<Project>();
		adapterProject = new ProjectListAdapter(this, mListProjects, box_select_all);
		list_project.setAdapter(adapterProject);
	}

	private void setData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3895,
				new Class[0], Void.TYPE).isSupported) {
			return;
		}

		ApiClient client = new ApiClient(this);
		// An empty id string prepares the load request; send then reads client.url_t and the
		// static ApiClient.params_t.
		client.postProjectSelect("");
		// 5*60*1000 = 300000 ms, a five-minute timeout for this request.
		HttpUtils utils = new HttpUtils(5*60*1000);
		utils.send(HttpRequest.HttpMethod.GET, client.url_t, ApiClient.params_t,new RequestCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3899, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
				super.onStart();
				progressbar.show();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1},
                        this, changeQuickRedirect, false, 3900,
                        new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
				progressbar.dismiss();
				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0},
                        this, changeQuickRedirect, false, 3901,
                        new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
				progressbar.dismiss();
				System.out.println(arg0.result);
				try {
					// The org.json parse only validates the body: a body that is not a JSON object
					// throws, shows the data-error toast and returns before fastjson parsing.
					new JSONObject(arg0.result);
					JsonUtil.isTokenInvalid(ProjectChoseActivity.this,arg0.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return ;
				}
				Root root1 = JSON.parseObject(arg0.result, Root.class);

				// A null Root or any errno other than "0" ends the callback with no message and
				// leaves the list as it was.
				if(root1 ==null || !root1.getErrno().equals("0")) {
					return;
				}else {

					// data holds a JSON array string; each element maps projectId, project_name,
					// property_type and is_selected onto a Project, and num counts the items whose
					// is_selected is "1".
					JSONArray jsonArr = JSON.parseArray(root1.getData());
					int num = 0;
					for (int i = 0; i < jsonArr.size(); i++) {
						Project project = new Project();
						project.setId(jsonArr.getJSONObject(i).getString("projectId"));
						project.setProjectName(jsonArr.getJSONObject(i).getString("project_name"));
						project.setPropertyType(jsonArr.getJSONObject(i).getString("property_type"));
						project.setCheck(jsonArr.getJSONObject(i).getString("is_selected"));
						if(project.getCheck().equals("1")) {
							num ++;
						}
						mListProjects.add(project);
					}

					// The select-all box is checked only when every loaded item came back
					// selected, e.g. 3 of 3; with 2 of 3 it keeps its current state.
					if(num == mListProjects.size()) {
						box_select_all.setChecked(true);
					}
					// Items were appended to the list given to the adapter, so a refresh is enough
					// to show them.
					adapterProject.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Closes the screen without setting a result or saving anything.
	 */
	@OnClick(R.id.back)
	public void back(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3896,
				new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		finish();
	}

	@OnClick(R.id.header_submit)
	public void submit(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3897,
				new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		if(adapterProject == null) return;
		String project_ids = "";
		// Each chosen id gets a comma in front, e.g. ids 3 and 7 give ",3,7"; an empty selection
		// leaves "" and triggers the toast below.
		for (String val : adapterProject.getmList()) {
			project_ids += "," + val;
		}
		if(project_ids.equals("")) {
			ToastUtils.ToastView("请至少选择一个项目！", getApplicationContext());
			return;
		}
		// Dropping the leading comma turns ",3,7" into "3,7", the value passed to
		// postProjectSelect.
		project_ids = project_ids.substring(1, project_ids.length());
		ApiClient client = new ApiClient(this);
		client.postProjectSelect(project_ids);
		HttpUtils utils = new HttpUtils(5*60*1000);
		// The save is sent as POST, while the load used GET.
		utils.send(HttpRequest.HttpMethod.POST, client.url_t, ApiClient.params_t,new RequestCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3902, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
				super.onStart();
				progressbar.show();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1},
                        this, changeQuickRedirect, false, 3903,
                        new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
				progressbar.dismiss();
				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0},
                        this, changeQuickRedirect, false, 3904,
                        new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
				progressbar.dismiss();
				System.out.println(arg0.result);
				try {
					new JSONObject(arg0.result);
					JsonUtil.isTokenInvalid(ProjectChoseActivity.this,arg0.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return ;
				}
				Root root1 = JSON.parseObject(arg0.result, Root.class);

				// Only errno "0" counts as saved; any other answer returns with no message and the
				// screen stays open.
				if(root1 ==null || !root1.getErrno().equals("0")) {
					return;
				}
				// The launching intent is handed back with result code 1006 before finishing.
				Intent i = getIntent();
				setResult(1006, i);
				finish();
			}

		});
	}

}

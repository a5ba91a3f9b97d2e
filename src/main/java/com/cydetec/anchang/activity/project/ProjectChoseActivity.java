/*
 * A screen for choosing projects. On creation, setData first calls postProjectSelect with an empty
 * string, then sends a GET request to the URL and parameters held on ApiClient. Each returned item
 * becomes a Project whose check flag comes from is_selected. The select-all box sets or clears
 * every project's flag. It is also ticked after loading when every project is already selected.
 * Submit joins the strings from the adapter's getmList with commas and POSTs them through the same
 * ApiClient fields. It returns result code 1006 when the reply's errno is "0".
 */
package com.cydetec.anchang.activity.project;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择项目
 */
public class ProjectChoseActivity extends BaseActivity {

	@ViewInject(R.id.header_submit)
	private TextView tv_header_submit;
	@ViewInject(R.id.tv_header_text)
	private TextView tv_header_text;
	@ViewInject(R.id.list_project)
	private ListView list_project;
	@ViewInject(R.id.box_select_all)
	private CheckBox box_select_all;

	/**
	 * The same list object is given to the adapter in initView, so items added in setData appear
	 * after notifyDataSetChanged.
	 */
	List<Project> mListProjects;
	ProjectListAdapter adapterProject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_project);
		ViewUtils.inject(this);
		initView();
		setData();
	}

	private void initView() {
		tv_header_text.setText("选择项目");
		tv_header_submit.setVisibility(View.VISIBLE);
		tv_header_submit.setText("确认");
		box_select_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box's state after the click decides the flag: checked sets every project to
				// "1", unchecked sets every one to "0", and the adapter is then handed the same
				// list to redraw.
				if (box_select_all.isChecked()) {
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

		mListProjects = new ArrayList<Project>();
		adapterProject = new ProjectListAdapter(this, mListProjects,
				box_select_all);
		list_project.setAdapter(adapterProject);

	}

	private void setData() {
		final ApiClient apiClient = new ApiClient(this);
		// postProjectSelect runs before the request, which then reads url_t and the static
		// params_t; neither is set anywhere else in this file.
		apiClient.postProjectSelect("");
		// The value given to HttpUtils is its timeout in milliseconds, 300000 being five minutes.
		HttpUtils http = new HttpUtils(300000);
		http.send(HttpRequest.HttpMethod.GET, apiClient.url_t, ApiClient.params_t,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						progressbar.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressbar.dismiss();
						ToastUtils.ToastView(getString(R.string.net_error),
								getApplicationContext());
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						progressbar.dismiss();
						System.out.println(response.result);
						try {
							JSONObject object = new JSONObject(response.result);
							JsonUtil.isTokenInvalid(ProjectChoseActivity.this,
									response.result);
						} catch (JSONException e) {
							ToastUtils.ToastView(getString(R.string.data_error),
									getApplicationContext());
							e.printStackTrace();
							return;
						}
						Root rt = JSON
								.parseObject(response.result, Root.class);
						if (rt != null && rt.getErrno().equals("0")) {
							// selectCount counts items whose is_selected is "1". For example, with
							// three projects of which two are selected, the count is 2 and the
							// select-all box stays unchecked.
							int selectCount = 0;
							JSONArray array = JSON.parseArray(rt.getData());
							for (int i = 0; i < array.size(); i++) {
								Project project = new Project();
								project.setId(array.getJSONObject(i)
										.getString("projectId"));
								project.setProjectName(array.getJSONObject(i)
										.getString("project_name"));
								project.setPropertyType(array.getJSONObject(i)
										.getString("property_type"));
								project.setCheck(array.getJSONObject(i)
										.getString("is_selected"));
								if (project.getCheck().equals("1"))
									selectCount = selectCount + 1;
								mListProjects.add(project);
							}

							// When the data array is empty, both counts are 0, so the select-all
							// box is ticked.
							if (selectCount == mListProjects.size())
								box_select_all.setChecked(true);
							adapterProject.notifyDataSetChanged();
						}

					}
				});
	}

	@OnClick(R.id.ll_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.header_submit)
	public void submit(View v) {
		// Each selected string is added with a leading comma. For the strings 12 and 15, result
		// becomes ",12,15", and substring(1) below gives "12,15".
		String result = "";
		if (adapterProject != null) {

			for (String str : adapterProject.getmList())
				result = result + "," + str;
			// If nothing is selected, result stays empty, so the user is asked to pick at least
			// one project and no request is sent.
			if (result.equals("")) {
				ToastUtils.ToastView("请至少选择一个项目！", getApplicationContext());
				return;
			}
			result = result.substring(1, result.length());
			final ApiClient apiClient = new ApiClient(this);

			apiClient.postProjectSelect(result);
			HttpUtils http = new HttpUtils(300000);
			http.send(HttpRequest.HttpMethod.POST, apiClient.url_t, ApiClient.params_t,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							progressbar.show();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressbar.dismiss();
							ToastUtils.ToastView(getString(R.string.net_error),
									getApplicationContext());
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							progressbar.dismiss();
							System.out.println(response.result);
							try {
								JSONObject object = new JSONObject(
										response.result);
								JsonUtil.isTokenInvalid(
										ProjectChoseActivity.this,
										response.result);
							} catch (JSONException e) {
								ToastUtils.ToastView(
										getString(R.string.data_error),
										getApplicationContext());
								e.printStackTrace();
								return;
							}
							Root rt = JSON.parseObject(response.result,
									Root.class);
							// Only errno "0" closes the screen, returning the launching intent
							// with code 1006. Any other errno leaves the screen open without a
							// message.
							if (rt != null && rt.getErrno().equals("0")) {

								Intent intent = getIntent();
								setResult(1006, intent);
								finish();
							}

						}
					});
		}

	}
}

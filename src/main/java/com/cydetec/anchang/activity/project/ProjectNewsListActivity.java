/*
 * Lists the news items of one project and opens a chosen one in ProjectNewsDetailActivity. Each
 * element of the server's data array is kept as its raw JSON string in news, which
 * ProjectDetailNewsAdapter displays. A click parses that string and passes its fields, together
 * with projectId and projectName, as intent extras. onResume empties the list and reloads it, so
 * the items are fetched on first show and again on every return from the detail screen.
 */
package com.cydetec.anchang.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.ProjectDetailNewsAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 项目动态列表
 */
public class ProjectNewsListActivity extends BaseActivity {
	/**
	 * Request code for the detail screen; no result handler exists here, because the reload in
	 * onResume covers the return.
	 */
	public static final int PROJECTNEWSDETAILACTIVITY = 1;
	@ViewInject(R.id.list_activity_project_item_news)
	ListView list_activity_project_item_news;
	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@ViewInject(R.id.header_right_affirm)
	ImageView header_right_affirm;

	String projectId;
	String projectName;
	ProjectDetailNewsAdapter adapter;

	/**
	 * Shared with the adapter: items are added and cleared in place, each change followed by
	 * notifyDataSetChanged.
	 */
	List<String> news = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_news);
		ViewUtils.inject(this);
		tv_header_text.setText("项目动态");
		header_right_affirm.setVisibility(View.GONE);
		adapter = new ProjectDetailNewsAdapter(this, news);
		adapter.setType(1);
		list_activity_project_item_news.setAdapter(adapter);
		list_activity_project_item_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ProjectNewsListActivity.this, ProjectNewsDetailActivity.class);
				// position indexes news directly. The item's time key is passed as the "time"
				// extra that the detail screen reads.
				String s = news.get(position);
				JSONObject js = JSONObject.parseObject(s);

				intent.putExtra("newsId", js.getString("id"));
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.putExtra("type", js.getString("type"));
				intent.putExtra("title", js.getString("title"));
				intent.putExtra("content", js.getString("content"));
				intent.putExtra("time", js.getString("time"));
				intent.putExtra("share_to_customer", js.getString("share_to_customer"));
				startActivityForResult(intent, PROJECTNEWSDETAILACTIVITY);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing before setdata keeps each reload from appending a second copy of the items; if
		// the request then fails, the list stays empty.
		news.clear();
		adapter.notifyDataSetChanged();
		setdata();
	}

	public void setdata() {
		progressbar.show();
		ApiClient.newBuild().getProjectEvents(projectId).callBack(new ApiClient.RequestCallBack2<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
				progressbar.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressbar.dismiss();
				System.out.println(responseInfo.result);
				try {
					new org.json.JSONObject(responseInfo.result);
					JsonUtil.isTokenInvalid(ProjectNewsListActivity.this, responseInfo.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return;
				}
				Root root = JSON.parseObject(responseInfo.result, Root.class);
				// Only errno "0" fills the list; each element of data is stored through toString,
				// i.e. as its JSON text, for the adapter and the click handler to parse.
				if (root != null && root.getErrno().equals("0")) {
					JSONObject js = JSONObject.parseObject(responseInfo.result);
					JSONArray projects = js.getJSONArray("data");
					for (int i = 0; i < projects.size(); i++) {
						news.add(projects.get(i).toString());
					}
					adapter.notifyDataSetChanged();

				}
			}
		});
	}

	@OnClick(R.id.header_left_back)
	public void back(View v) {
		finish();
	}
}

/*
 * Shows the news items of one project as a list and opens a detail screen when an item is tapped.
 * onCreate reads the project id and name from the launching intent and binds the adapter to the
 * shared `news` list. onResume empties that list and calls setdata, which requests the project's
 * events and appends each element of the response's `data` array to the same list as a JSON
 * string. A click parses the chosen string again and copies its fields, plus the project id and
 * name, into the intent for ProjectNewsDetailActivity. Because onResume always clears and reloads,
 * returning from the detail screen shows a freshly fetched list.
 */
package com.cydetec.anchang.activity.project.projectNews;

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
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectNewsListActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when a news item is opened.
     */
    public static final int PROJECTNEWSDETAILACTIVITY = 1;

    /**
     * Backing list shared by the adapter and the network callback; each entry is one element of
     * the response's `data` array kept as raw JSON text.
     */
    List<String> news = new ArrayList<String>();
    @ViewInject(R.id.list_activity_project_item_news)
    ListView list_activity_project_item_news;
    ProjectDetailNewsAdapter adapter;
    String projectId;
    String projectName;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;

    /**
     * Read by PatchProxy.proxy at the top of every method here; when the proxy reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4284, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // These extras are sent with the events request and forwarded to the detail screen; either
        // is null if the launching intent did not set it.
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_news);

        // Must run after setContentView so the @ViewInject fields resolve to views in this layout;
        // until then they are null.
        ViewUtils.inject(this);
        tv_header_text.setText("项目动态");
        header_right_affirm.setVisibility(View.GONE);

        adapter = new ProjectDetailNewsAdapter(this, news);
        adapter.setType(1);
        list_activity_project_item_news.setAdapter(adapter);
        list_activity_project_item_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // If the analytics bridge returns 1, the click is consumed and no detail screen
                // opens.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4288, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ProjectNewsListActivity.this, ProjectNewsDetailActivity.class);

                // `position` indexes `news` directly, so the list and the adapter must hold the
                // same items; any key absent from the item's JSON becomes a null extra.
                JSONObject object = JSONObject.parseObject(news.get(position));
                intent.putExtra("newsId", object.getString("id"));
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("type", object.getString("type"));
                intent.putExtra("title", object.getString("title"));
                intent.putExtra("content", object.getString("content"));
                intent.putExtra("time", object.getString("time"));
                intent.putExtra("share_to_customer", object.getString("share_to_customer"));

                startActivityForResult(intent, PROJECTNEWSDETAILACTIVITY);
            }
        });
    }

    @Override
    public void onResume()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // 每次进入都需要刷新列表
        news.clear();
        // Notifying right after the clear empties the visible rows at once, so stale items are not
        // shown or clicked while the new request is in flight.
        adapter.notifyDataSetChanged();
        setdata();
    }

    public void setdata()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog comes from BaseActivity; each callback dismisses it, on failure
        // after the toast and on success before parsing.
        progressbar.show();
        ApiClient.newBuild().getProjectEvents(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFailure(HttpException e, String msg)
            {
                if (PatchProxy.proxy(new Object[]{e, msg}, this, changeQuickRedirect, false, 4289, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                progressbar.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4290, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                System.out.println(responseInfo.result);
                try {
                    // Building an org.json object only checks that the body is a JSON object; if
                    // it is not, a data-error toast is shown and nothing is parsed or added.
                    new org.json.JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(ProjectNewsListActivity.this, responseInfo.result);
                } catch (JSONException e1) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e1.printStackTrace();
                    return;
                }
                Root root = JSON.parseObject(responseInfo.result, Root.class);
                // Only an errno of "0" fills the list; any other errno leaves it empty and shows
                // no message.
                if (root != null && root.getErrno().equals("0")) {
                    JSONArray parseArray = JSONObject.parseObject(responseInfo.result).getJSONArray("data");
                    // Elements are appended in server order; since onResume cleared the list, it
                    // ends up holding exactly this response's array.
                    for (int i = 0; i < parseArray.size(); i++) {
                        news.add(parseArray.get(i).toString());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Bound by xUtils to the header back area; it closes the screen.
     */
    @OnClick(R.id.rll_back)
    public void back(View view)
    {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4287, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }
}

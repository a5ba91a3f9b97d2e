/*
 * Shows a paged, pull-to-refresh list of projects fetched through ApiClient, 20 per page. init
 * sets up the header, list listeners and adapter, then loads page 1; refresh, load-more and
 * re-showing the fragment all go through setdata. mProjects is the list the adapter renders, and
 * every successful response appends to it, so callers clear it before requesting page 1. requestId
 * makes sure only the newest response touches the list. The raw response is kept for the
 * statistics screen, and a config-driven banner above the list hides its text while the user
 * drags.
 */
package com.cydetec.anchang.activity.project;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;
import com.torneza.newlink.support.component.BaseTitleFragment;
import com.torneza.newlink.support.component.TitleBar;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.project.projectData.ProjectDataStatisticsActivity;
import com.cydetec.anchang.adapter.ProjectFragmentAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.ConfigEntity;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.ProjectEntitys;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.NoDoubleClickListener;
import com.cydetec.anchang.util.OclickUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表
 */

public class ProjectFragment extends BaseTitleFragment {
    /**
     * Assigned by ProjectFragment_ViewBinding; it is null until binding runs.
     */
    XListView2 fragment_project_list;
    View fragment_project_header_layout;

    /**
     * The adapter holds this same list instance, so clear/addAll followed by notifyDataSetChanged
     * is how the display updates.
     */
    List<Project> mProjects = new ArrayList<>();
    ProjectFragmentAdapter mAdapter;
    /**
     * Set true before a fresh load; setdata clears it when it requests page 1.
     */
    boolean isStart = false;
    /**
     * Raw JSON of the newest accepted response, whatever its errno; null until the first one
     * arrives.
     */
    String projectStr;
    /**
     * 1-based page number sent to the server; reset to 1 on refresh or re-show and incremented on
     * load-more.
     */
    int page = 1;
    TextView focusProjectText;
    LinearLayout focusProjectLayout;
    //防抖动
    boolean isloading = false;
    // Incremented for every request; only the response of the newest request is applied.
    int requestId = 0;


    @Override
    public int requestLayoutId() {
        return R.layout.fragment_project;
    }

    public static ProjectFragment newInstance() {

        return new ProjectFragment();
    }


    /**
     * Load-more stays disabled while a request is in flight; the response handlers turn it back on
     * when more pages remain.
     */
    private void setdata() {
        fragment_project_list.setPullLoadEnable(false);
        if (page == 1) {
            if (isStart) {
                isStart = false;
            }
        }
        // For example, a refresh sends request 3 and a load-more then sends request 4; when
        // request 3 returns, 3 != 4 and it is dropped.
        final int currentRequest = ++requestId;
        ApiClient.newBuild().getProjects(page + "", "20").callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A stale response is dropped before it stops the refresh or load-more indicators;
                // the newest request's callback stops them.
                if (currentRequest != requestId) {
                    return;
                }
                isloading = false;
                fragment_project_list.stopRefresh();
                fragment_project_list.stopLoadMore();
                LogUtils.e(response.result);
                try {
                    // Parsed only to validate the JSON; malformed input shows a toast and returns,
                    // leaving the list and projectStr unchanged.
                    new JSONObject(response.result);
                    JsonUtil.isTokenInvalid(getContext(), response.result);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getContext());
                    return;
                }

                ProjectEntitys bean = JSON.parseObject(response.result, ProjectEntitys.class);
                projectStr = response.result;
                // Only errno "0" updates the list; any other errno leaves the list as it is,
                // although projectStr has already been replaced.
                if (bean != null && bean.getErrno().equals("0")) {
                    List<Project> results = bean.getDataList().getResults();
                    if (results != null && results.size() > 0) {
                        mProjects.addAll(results);
                        fragment_project_list.setPullLoadEnable(true);
                    } else {
                        ToastUtils.ToastView("无数据", getContext());
                        fragment_project_list.setPullLoadEnable(false);
                    }

                    // This overrides the choice made just above, for example currentPage 3 of
                    // totalPages 3 disables load-more even when this page had results.
                    if (bean.getDataList().getCurrentPage() >= bean.getDataList().getTotalPages()) {
                        fragment_project_list.setPullLoadEnable(false);
                    } else {
                        fragment_project_list.setPullLoadEnable(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (currentRequest != requestId) {
                    return;
                }
                isloading = false;
                fragment_project_list.stopRefresh();
                fragment_project_list.stopLoadMore();
                ToastUtils.ToastView(getContext().getString(R.string.net_error), getContext());
            }
        });

    }

    /**
     * Each time the fragment becomes visible again, it resets to page 1 and reloads from scratch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            page = 1;
            mProjects.clear();
            mAdapter.notifyDataSetChanged();
            fragment_project_list.setPullLoadEnable(false);
            isStart = true;
            setdata();
        }
    }

    /**
     * Turns the shared header's back icon into a scan button, hides the affirm button and shows a
     * statistics link. It then wires the list listeners, creates the adapter and starts the first
     * load.
     */
    @Override
    public void init(ViewGroup titleBar, TitleBar tv_header_text) {
        ImageView imageView = fragment_project_header_layout.findViewById(R.id.iv_header_back);
        imageView.setImageResource(R.drawable.icon_scan);
        fragment_project_header_layout.findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });

        fragment_project_header_layout.findViewById(R.id.header_right_affirm).setVisibility(View.GONE);
        TextView headerTextTitle = fragment_project_header_layout.findViewById(R.id.tv_header_text);
        headerTextTitle.setText("项目");
        TextView headerTextSubmit = fragment_project_header_layout.findViewById(R.id.header_submit);
        headerTextSubmit.setVisibility(View.VISIBLE);
        headerTextSubmit.setText("数据统计");


        // Clicks are throttled twice: by NoDoubleClickListener and again by
        // OclickUtils.isFastClick.
        headerTextSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (OclickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), ProjectDataStatisticsActivity.class);
                // Passes the newest raw response, or null if nothing has loaded yet.
                intent.putExtra("projectList", projectStr);
                startActivity(intent);
            }
        });

        fragment_project_list.setPullLoadEnable(false);
        fragment_project_list.setOnScrollListener(new ScrollChangeListener());
        fragment_project_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // While a refresh is loading, further pull-refreshes are ignored; isloading is
                // cleared when the newest request finishes.
                if (!isloading) {
                    isloading = true;
                    page = 1;
                    mProjects.clear();
                    mAdapter.notifyDataSetChanged();
                    fragment_project_list.setPullLoadEnable(false);
                    setdata();
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the next page; its results are appended after the projects already
                // shown.
                page++;
                setdata();
            }
        });

        fragment_project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is skipped and position n maps to
                // mProjects index n - 1. For example, with 3 projects, positions 1 to 3 open
                // details and position 4 is ignored.
                if (position == 0) {
                    return;
                }
                if (position > mProjects.size()) {
                    return;
                }
                ProjectDetailActivity.startProjectDetailActivity(getContext(), mProjects.get(position - 1).getId(), mProjects.get(position - 1).getProjectName());
            }
        });

        // The adapter is attached after the listeners and before the first setdata, so the first
        // response has an adapter to notify.
        mAdapter = new ProjectFragmentAdapter(getContext(), mProjects);
        fragment_project_list.setAdapter(mAdapter);
        fragment_project_list.setPullLoadEnable(false);
        isStart = true;
        setdata();
    }

    /**
     * Returns early when the config, its focusworkload, or the bound layout is missing. Otherwise
     * it shows the banner only when is_on == 1, sets its name, and makes a click open its url in
     * BrowserActivity.
     */
    public void showFocusProject(ConfigEntity configEntity) {
        if (configEntity == null) {
            return;
        }
        if (configEntity.focusworkload == null) {
            return;
        }
        ConfigEntity.FocusWorkEntity focusworkload = configEntity.focusworkload;
        if (focusProjectLayout == null) {
            return;
        }
        int visibility = focusworkload.is_on == 1 ? View.VISIBLE : View.GONE;
        focusProjectLayout.setVisibility(visibility);
        focusProjectText.setText(focusworkload.name);
        focusProjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.startBrowserActivity(getContext(), focusworkload.url);
            }
        });
    }

    /**
     * Hides the banner text while a finger drags the list and shows it again when scrolling stops;
     * fling leaves it unchanged, and nothing happens while the banner is gone.
     */
    private class ScrollChangeListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (focusProjectLayout.getVisibility() == View.GONE) {
                return;
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                focusProjectText.setVisibility(View.VISIBLE);
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                focusProjectText.setVisibility(View.GONE);

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}

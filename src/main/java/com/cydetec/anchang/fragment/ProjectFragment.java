/*
 * Shows the project list in pages of 20 with pull-to-refresh and load-more. A tap on a project
 * opens its detail, and the header button opens a statistics screen. Every load goes through
 * setdata, which bumps requestId so that only the newest request's answer updates the list, the
 * paging flags and the progress bar. mProjects is the adapter's backing list and is cleared before
 * each reload from page 1. Showing the fragment after it was hidden restarts from page 1 with the
 * progress bar.
 */
package com.cydetec.anchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.ProjectDataStatisticsActivity;
import com.cydetec.anchang.activity.project.ProjectDetailActivity;
import com.cydetec.anchang.adapter.ProjectFragmentAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.ProjectEntitys;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.NoDoubleClickListener;
import com.cydetec.anchang.util.OclickUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFragment extends BaseFragment {

    @ViewInject(R.id.fragment_project_list)
    XListView2 fragment_project_list;
    @ViewInject(R.id.fragment_project_header_layout)
    View fragment_project_header_layout;

    String my_uicode = "project";

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uicode = my_uicode;

        View mView = inflater.inflate(R.layout.fragment_project, container, false);
        ViewUtils.inject(this, mView);
        fragment_project_header_layout.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        fragment_project_header_layout.findViewById(R.id.header_right_affirm).setVisibility(View.GONE);
        TextView tv = (TextView) fragment_project_header_layout.findViewById(R.id.tv_header_text);
        tv.setText("项目");
        TextView tv_header_commit = (TextView) fragment_project_header_layout.findViewById(R.id.header_submit);
        tv_header_commit.setVisibility(View.VISIBLE);
        tv_header_commit.setText("数据统计");
        // Two guards stop repeated taps: NoDoubleClickListener and OclickUtils.isFastClick. The
        // statistics screen receives projectStr, which is null until a response has arrived.
        tv_header_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!OclickUtils.isFastClick()) {
                    Intent intent = new Intent(mContext, ProjectDataStatisticsActivity.class);
                    intent.putExtra("projectList", projectStr);
                    startActivity(intent);
                }
            }
        });

        // Load-more starts disabled and is turned on only after a response reports more pages.
        fragment_project_list.setPullLoadEnable(false);
        fragment_project_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Guards against overlapping refreshes. onLoadMore has no such guard, so a
                // load-more can run during a refresh; only the newest request's answer is applied.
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
                // The page number is advanced before the request, so the request asks for the next
                // page, and its results are appended to mProjects.
                page++;
                setdata();
            }
        });
        fragment_project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so rows are offset by one: position 3 opens
                // mProjects.get(2). Positions past the list size are ignored.
                if (position != 0 && position <= mProjects.size()) {
                    Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                    intent.putExtra("name", mProjects.get(position - 1).getProjectName());
                    intent.putExtra("id", mProjects.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });
        // The adapter shares mProjects, so the list view updates when that list is cleared or
        // appended to and notifyDataSetChanged is called.
        mAdapter = new ProjectFragmentAdapter(mContext, mProjects);
        fragment_project_list.setAdapter(mAdapter);
        fragment_project_list.setPullLoadEnable(false);
        // Marks the first load so that setdata shows the progress bar for it.
        isStart = true;
        setdata();
        return mView;
    }

    /**
     * Raw body of the most recent accepted response that parsed as JSON, whether or not errno was
     * "0". Each page replaces it, so it holds one page, not the accumulated list.
     */
    String projectStr;

    private void setdata() {
        // Load-more stays off while a request is in flight, so the list can't ask for another page
        // before this one answers.
        fragment_project_list.setPullLoadEnable(false);
        // The progress bar appears only for a page-1 load after isStart was set, which is the
        // first load and each unhide. Pull-to-refresh and load-more don't set isStart.
        if (page == 1 && isStart) {
            isStart = false;
            setProgressbar();
        }
        // Each call takes a new id, and the callbacks compare it with the latest. An answer from
        // an older call, e.g. id 4 arriving after id 5 was issued, is dropped without touching any
        // state.
        final int currentRequest = ++requestId;
        ApiClient.newBuild().getProjects(page + "", "20").callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (currentRequest != requestId) {
                    return;
                }
                // isloading is cleared before parsing, so even an unparsable body allows the next
                // pull-to-refresh.
                isloading = false;
                if (progressbar != null)
                    progressbar.dismiss();
                fragment_project_list.stopRefresh();
                fragment_project_list.stopLoadMore();
                LogUtils.e(responseInfo.result);
                try {
                    // Parsed with org.json only to check the body and pass it to
                    // JsonUtil.isTokenInvalid; a parse failure shows a toast and stops here.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(mContext, responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", mContext);
                    return;
                }
                ProjectEntitys rootList = JSON.parseObject(responseInfo.result, ProjectEntitys.class);
                projectStr = responseInfo.result;
                if (rootList != null) {
                    if (rootList.getErrno().equals("0")) {
                        List<Project> projects = rootList.getDataList().getResults();
                        // A non-empty page is appended; an empty page shows a no-data toast.
                        if (projects != null && projects.size() > 0) {
                            mProjects.addAll(projects);
                            fragment_project_list.setPullLoadEnable(true);
                        } else {
                            ToastUtils.ToastView("无数据", mContext);
                            fragment_project_list.setPullLoadEnable(false);
                        }

                        // Overrides the enable set just above: load-more turns off once
                        // currentPage reaches totalPages, e.g. page 3 of 3, and stays on for page
                        // 2 of 3.
                        if(rootList.getDataList().getCurrentPage() >= rootList.getDataList().getTotalPages()) {
                            fragment_project_list.setPullLoadEnable(false);
                        } else {
                            fragment_project_list.setPullLoadEnable(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Failures apply the same staleness check, then reset the loading state and show
                // the network error toast. mProjects is left as it was.
                if (currentRequest != requestId) {
                    return;
                }
                isloading = false;
                if (progressbar != null)
                    progressbar.dismiss();
                fragment_project_list.stopRefresh();
                fragment_project_list.stopLoadMore();
                ToastUtils.ToastView(mContext.getString(R.string.net_error), mContext);
            }
        });
    }

    /**
     * Paging state shared by the listeners and setdata. page is the next page to request,
     * isloading blocks overlapping pull-to-refresh, isStart asks for the progress bar, and
     * requestId numbers the requests.
     */
    List<Project> mProjects = new ArrayList<Project>();
    boolean isStart = false;
    int page = 1;
    ProjectFragmentAdapter mAdapter;
    boolean isloading = false;
    int requestId = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible reloads from page 1 whether or not isloading is set; any request
            // still in flight becomes stale because of the new id.
            page = 1;
            mProjects.clear();
            mAdapter.notifyDataSetChanged();
            fragment_project_list.setPullLoadEnable(false);
            isStart = true;
            setdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the dialog along with the view and nulls it, so callbacks that arrive later skip
        // the dismiss.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }

    @Override
    public void onResume() {
        LogUtils.d("a","d={ProjectFragment"+" onResume"+ !(isHidden()));
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d("a","d={ProjectFragment"+" onPause"+ !(isHidden()));
        super.onPause();
    }
}

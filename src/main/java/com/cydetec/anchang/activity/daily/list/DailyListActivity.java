package com.cydetec.anchang.activity.daily.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.daily.detail.DailyDetailActivity;
import com.cydetec.anchang.activity.daily.model.DailyListInfo;
import com.cydetec.anchang.activity.daily.model.DailyListRequestInfo;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日报: the daily reports of the staff member's projects, newest first, a page at a time, filtered by one
 * project (ProjectSelector). A row opens the report; 写日报 opens a blank one. DailyDetailActivity answers
 * RESULT_OK after a submit or a deleted draft, and the list then loads again from page 1.
 */
public class DailyListActivity extends BaseActivity {
    private static final int REQUEST_DETAIL = 1001;
    private final DailyListRequestInfo mRequest = new DailyListRequestInfo();
    private final List<DailyListInfo> mList = new ArrayList<>();
    private XListView2 mListView;
    private ImageView mNoData;
    private TextView mProjectFilter;
    private DailyAdapter mAdapter;
    private ProjectSelector mProjectSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_list);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header_text)).setText("日报");
        findViewById(R.id.tv_write_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyDetailActivity.startDailyDetailActivity(DailyListActivity.this);
            }
        });
        mProjectFilter = (TextView) findViewById(R.id.tv_project_filter);
        mProjectSelector = new ProjectSelector(this);
        mProjectSelector.setOnSelectListener(new ProjectSelector.OnSelectListener() {
            @Override
            public void onSelect(ProjectBean bean, int position) {
                mRequest.project_id = bean.id;
                mProjectFilter.setText(bean.project_name);
                refresh();
            }
        });
        mProjectSelector.preloadProjectList();
        mProjectFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProjectSelector.show(v);
            }
        });
        mNoData = (ImageView) findViewById(R.id.iv_nodata);
        mListView = (XListView2) findViewById(R.id.lv_daily);
        mAdapter = new DailyAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                mRequest.page++;
                load();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mList.size()) {
                    DailyDetailActivity.startDailyDetailActivity(DailyListActivity.this, mList.get(index).daily_id);
                }
            }
        });
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    private void refresh() {
        mRequest.page = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        if (mRequest.project_id != null) {
            params.put("project_id", mRequest.project_id);
        }
        params.put("page", String.valueOf(mRequest.page));
        params.put("page_size", String.valueOf(mRequest.page_size > 0 ? mRequest.page_size : 10));
        NewApiClient.create(RequestApi.class).getDailyList(params).enqueue(new SimpleCallback<Result<ListVo<DailyListInfo>>>(this) {
            @Override
            public void onResponse(HttpCall<Result<ListVo<DailyListInfo>>> call, Result<ListVo<DailyListInfo>> response) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (response != null && response.isSuccess() && response.data != null) {
                    if (response.data.voList != null) {
                        mList.addAll(response.data.voList);
                    }
                    mListView.setPullLoadEnable(response.data.more);
                    mAdapter.notifyDataSetChanged();
                }
                mNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    static class DailyAdapter extends BaseListAdapter<DailyListInfo> {

        DailyAdapter(Context context, List<DailyListInfo> list) {
            super(context);
            setDatas(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_daily_list, parent, false);
            }
            DailyListInfo daily = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_daily_title)).setText(daily.daily_title);
            ((TextView) convertView.findViewById(R.id.tv_daily_operator)).setText(daily.operator_name);
            ((TextView) convertView.findViewById(R.id.tv_daily_time)).setText(daily.ctime);
            convertView.findViewById(R.id.tv_daily_draft).setVisibility(daily.isDraft() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

package com.cydetec.anchang.activity.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.ui.adapter.BaseListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 展厅消息: the visitors of the exhibition hall that wait for this staff member to confirm them. Opened
 * from the exhibition account's push (extra convId); a row opens ConfirmVisitActivity, which posts
 * "展厅列表刷新" when a visit is confirmed, and the list then loads again.
 */
public class ExhibitionListActivity extends BaseActivity implements ExhibitionListContract.View {
    private ExhibitionListContract.Presenter mPresenter;
    private XListView2 mListView;
    private ImageView mNoData;
    private final List<Exhibition.DataBean.ResultsBean> mList = new ArrayList<>();
    private VisitorAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_list);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header_text)).setText("展厅消息");
        mNoData = (ImageView) findViewById(R.id.iv_nodata);
        mListView = (XListView2) findViewById(R.id.lv_exhibition);
        mAdapter = new VisitorAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                load();
            }

            @Override
            public void onLoadMore() {
                // the list call has no page: everything waiting comes in one answer
                mListView.stopLoadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header view takes position 0
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mList.size()) {
                    Intent intent = new Intent(ExhibitionListActivity.this, ConfirmVisitActivity.class);
                    intent.putExtra("customer_id", mList.get(index).customer_id);
                    startActivity(intent);
                }
            }
        });
        EventBus.getDefault().register(this);
        new ExhibitionListPresenter(this);
        load();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load() {
        MyApplication app = MyApplication.getInstance();
        mPresenter.getExhibitionList(app.getProperty("agent_id"), null, app.getProperty("agent_mame"), app.getProperty("agent_mobile"));
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if ("展厅列表刷新".equals(event.getMsg())) {
            load();
        }
    }

    @Override
    public void setPresenter(ExhibitionListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getExhibitionListSuccess(List<Exhibition.DataBean.ResultsBean> results) {
        mList.clear();
        if (results != null) {
            mList.addAll(results);
        }
        mAdapter.notifyDataSetChanged();
        mNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void show() {
        progressbar.show();
    }

    @Override
    public void dismiss() {
        mListView.stopRefresh();
        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
    }

    @Override
    public void error(String msg) {
        ToastUtils.ToastView(msg, this);
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(this);
    }

    static class VisitorAdapter extends BaseListAdapter<Exhibition.DataBean.ResultsBean> {

        VisitorAdapter(Context context, List<Exhibition.DataBean.ResultsBean> list) {
            super(context);
            setDatas(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_exhibition_visitor, parent, false);
            }
            Exhibition.DataBean.ResultsBean visitor = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_visitor_name)).setText(visitor.customer_name);
            ((TextView) convertView.findViewById(R.id.tv_visitor_phone)).setText(visitor.customer_phone);
            ((TextView) convertView.findViewById(R.id.tv_visitor_time)).setText(visitor.visit_time);
            return convertView;
        }
    }
}

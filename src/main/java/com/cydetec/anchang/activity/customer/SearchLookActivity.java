/*
 * Searches visit records by name or phone number and shows the results in a pull-to-refresh list.
 * A search from the keyboard and a pull-to-refresh both reset the page to 1 and clear the shared
 * list before calling setdata, while load-more moves to the next page. setdata sends the keyword,
 * page and phone-match mode (chosen in a popup) as a GET request and appends the parsed rows to
 * the list that backs SearchLookAdapter. Tapping a row opens MainActivity with that row's ids and
 * closes this screen.
 */
package com.cydetec.anchang.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.MainActivity;
import com.cydetec.anchang.adapter.SearchLookAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.SearchVisit;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XEditText;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.device.DensityUtil;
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

public class SearchLookActivity extends BaseActivity {
    @ViewInject(R.id.et_search_costomer)
    XEditText et_search_costomer;
    @ViewInject(R.id.fragment_customer_list)
    XListView2 fragment_customer_list;
    @ViewInject(R.id.tv_search_tell_full_or_tail)
    TextView tv_search_tell_full_or_tail;
    SearchLookAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared on each new search and only grows through
     * onSuccess, so rows from several pages accumulate.
     */
    List<SearchVisit.DataBean.ResultsBean> list = new ArrayList<SearchVisit.DataBean.ResultsBean>();
    /**
     * One-based page number sent with each request; load-more raises it and a failed load lowers
     * it again.
     */
    int page = 1;
    private PopupWindow pwTellModeCheck;
    /**
     * The mode label shows one of these two texts, and setdata compares the label's text with
     * FULL_TELL to pick the request's mode value.
     */
    public static final String FULL_TELL = "全号";
    public static final String TAIL_TELL = "尾号";

    @OnClick(R.id.iv_search_back)
    public void back(View v) {
        // The keyboard is hidden using the tapped view's window token before the activity
        // finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    @OnClick(R.id.rlyt_serach_tell_mode)
    public void searchTellModeChecked(View view) {
        // The popup opens below the mode row, offset 2dp right and down after conversion to
        // pixels.
        pwTellModeCheck.showAsDropDown(view, DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        View contentView = pwTellModeCheck.getContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "see/search";
        setContentView(R.layout.fragment_customer2);
        ViewUtils.inject(this);
        et_search_costomer.setHint("搜索姓名或电话号码");
        et_search_costomer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search actions can arrive with a null event, so the Enter-key check runs
                // only when an event exists; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    setdata();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search_costomer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Load-more starts disabled, and onSuccess turns it on only when the response reports more
        // pages.
        fragment_customer_list.setPullLoadEnable(false);//关闭下拉加载
        fragment_customer_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                list.clear();
                mAdapter.notifyDataSetChanged();
                setdata();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request and lowered again on failure, so a failed
                // load retries that page on the next attempt.
                page++;
                setdata();
            }
        });
        mAdapter = new SearchLookAdapter(this, list);
        fragment_customer_list.setAdapter(mAdapter);
        fragment_customer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from list indexes, so position 0 and positions
                // past the list size are ignored; for example, position 3 opens list.get(2).
                if (position != 0 && position <= list.size()) {
                    SearchVisit.DataBean.ResultsBean resultsBean = list.get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(SearchLookActivity.this, MainActivity.class);
                    intent.putExtra("module", "visited");
                    intent.putExtra("project_id", resultsBean.getProject_id());
                    // The target receives the record's audit status minus one as status_position,
                    // so a status of 2 is sent as 1.
                    intent.putExtra("status_position", resultsBean.getAudit_status()-1);
                    intent.putExtra("top_id", resultsBean.getId());
                    startActivity(intent);
                    SearchLookActivity.this.finish();
                }
            }
        });
        // The popup is built once, after the views are injected, and is reused each time the mode
        // row is tapped.
        pwTellModeCheck = initTellPopupWindow(this, tv_search_tell_full_or_tail);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setdata() {
        // The list stays hidden until a reply arrives; on failure it is made visible again,
        // so an error keeps the rows already loaded on screen.
        fragment_customer_list.setVisibility(View.INVISIBLE);
        ApiClient apiClient = new ApiClient(this);
        String tellMode = "1";
        // Any label text other than FULL_TELL, including the initial text, leaves the mode at "1".
        if(tv_search_tell_full_or_tail.getText().equals(FULL_TELL)){
            tellMode = "0";
        }
        apiClient.searchVisit(et_search_costomer.getText().toString(), "0", page + "", tellMode);
        // xUtils takes this value as its timeout in milliseconds, here 300 seconds.
        HttpUtils httpUtils = new HttpUtils(300000);
        // The URL and parameters are read from apiClient.url_t and the static ApiClient.params_t
        // after searchVisit has been called with the query, page and mode.
        httpUtils.send(HttpRequest.HttpMethod.GET, apiClient.url_t, ApiClient.params_t, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progressbar.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The guard keeps the page from dropping below 1. For example, a failed load of
                // page 3 returns it to 2, but a failed first-page search stays at 1.
                if (page > 1) {
                    page--;
                }
                fragment_customer_list.setVisibility(View.VISIBLE);
                progressbar.dismiss();
                // Both the refresh and load-more indicators are stopped, because this callback
                // does not know which gesture started the request.
                fragment_customer_list.stopRefresh();//停止刷新
                fragment_customer_list.stopLoadMore();//停止加载
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                fragment_customer_list.setVisibility(View.VISIBLE);
                progressbar.dismiss();
                fragment_customer_list.stopRefresh();//停止刷新
                fragment_customer_list.stopLoadMore();//停止加载
                LogUtils.e(stringResponseInfo.result);
                try {
                    // The JSON parse only validates the reply and checks for an invalid token.
                    // Malformed text shows a toast and returns before fastjson parses it.
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    JsonUtil.isTokenInvalid(getApplicationContext(), stringResponseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getApplicationContext());
                    return;
                }
                SearchVisit rootList = JSON.parseObject(stringResponseInfo.result, SearchVisit.class);
                // Rows are added only when errno is "0"; any other errno leaves the list and the
                // load-more state unchanged, with no message.
                if (rootList != null && rootList.getErrno().equals("0")) {
                    // The empty-result toast appears only for a first-page search, so an empty
                    // later page adds nothing silently.
                    if (rootList.getData().getCurrent_records() == 0 && page == 1) {
                        ToastUtils.ToastView("没有数据", getApplicationContext());
                    }
                    // For example, current_page 3 of total_pages 3 disables load-more, while page
                    // 1 of 3 enables it.
                    if (rootList.getData().getCurrent_page() >= rootList.getData().getTotal_pages()) {
                        fragment_customer_list.setPullLoadEnable(false);//关闭下拉加载
                    } else {
                        fragment_customer_list.setPullLoadEnable(true);
                    }
                    List<SearchVisit.DataBean.ResultsBean> list2 = rootList.getData().getResults();
                    if (list2 != null && list2.size() > 0) {
                        list.addAll(list2);
                    }
                    // The adapter is notified even when no rows were added, so a cleared list from
                    // a new search is redrawn as empty.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public PopupWindow initTellPopupWindow(final Context context, final TextView tvSearchTellFullOrTail) {
        //布局设置
        View view = View.inflate(context, R.layout.popup_search_mode, null);
        // The final true makes the popup focusable, so it takes touch and key focus while it is
        // shown.
        final PopupWindow pwTellModeCheck = new PopupWindow(view, DensityUtil.dip2px(context, -2), WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwTellModeCheck.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        pwTellModeCheck.setBackgroundDrawable(dw);
        pwTellModeCheck.setOutsideTouchable(true);
        //控件
        View tvSearchTellFull = view.findViewById(R.id.tv_search_tell_full);
        View viewSearchTellTail = view.findViewById(R.id.tv_search_tell_tail);
        //响应事件
        tvSearchTellFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a mode only updates the label text; the new mode takes effect at the
                // next search or refresh.
                if (pwTellModeCheck != null && pwTellModeCheck.isShowing()) {
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(FULL_TELL);
            }
        });

        viewSearchTellTail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwTellModeCheck != null && pwTellModeCheck.isShowing()) {
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(TAIL_TELL);

            }
        });

        return pwTellModeCheck;
    }
}

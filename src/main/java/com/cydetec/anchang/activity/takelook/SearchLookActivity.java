/*
 * Searches visit records by name or phone number and shows the results in a paged pull-to-refresh
 * list. A search from the keyboard or a pull-to-refresh sets page to 1, empties the shared list
 * and calls setdata; load-more raises page first and then calls setdata. setdata reads the
 * popup-chosen full/tail label as a flag, sends a GET request, appends the returned rows to the
 * list and turns load-more on or off by comparing the current page with the total pages. Tapping a
 * row opens MainActivity2 with that record's ids and closes this screen.
 */
package com.cydetec.anchang.activity.takelook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.adapter.SearchLookAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.SearchVisit;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XEditText;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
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
    SearchLookAdapter mAdapter;
    /**
     * These labels are both shown in the mode TextView and compared in setdata, so their text
     * decides which flag is sent.
     */
    public static final String FULL_TELL = "全号";
    public static final String TAIL_TELL = "尾号";
    private PopupWindow pwTellModeCheck;
    /**
     * The adapter holds this same list instance, so rows are added and cleared in place and each
     * change must be followed by notifyDataSetChanged.
     */
    List<SearchVisit.DataBean.ResultsBean> list = new ArrayList<SearchVisit.DataBean.ResultsBean>();
    /**
     * The injected views are null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.et_search_costomer)
    XEditText et_search_costomer;
    @ViewInject(R.id.tv_search_tell_full_or_tail)
    TextView tv_search_tell_full_or_tail;
    @ViewInject(R.id.fragment_customer_list)
    XListView2 fragment_customer_list;

    /**
     * The keyboard is hidden through the clicked view's window token before the activity finishes.
     */
    @OnClick(R.id.ibnBack)
    public void back(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    @OnClick(R.id.tv_search_tell_full_or_tail)
    public void searchTellModeChecked(View view){
        // The popup is built at the end of onCreate and is dropped 2dp right of and below the mode
        // label.
        pwTellModeCheck.showAsDropDown(view, DensityUtil.dip2px(SearchLookActivity.this,2), DensityUtil.dip2px(SearchLookActivity.this,2));
        View contentView = pwTellModeCheck.getContentView();
    }

    /**
     * This is the 1-based page sent with each request; a new search or refresh resets it to 1.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "see/search";
        setContentView(R.layout.fragment_customer2);
        ViewUtils.inject(this);
        et_search_costomer.setHint("搜索姓名或电话号码");

        et_search_costomer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or an Enter key starts a search; the event can be null
                // when only an action id is delivered, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    // The old rows are cleared before requesting page 1, otherwise the new results
                    // would be appended after them.
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    setdata();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search_costomer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    return true;
                }
                return false;
            }
        });
        // Load-more stays off until a response shows that more pages remain.
        fragment_customer_list.setPullLoadEnable(false);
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
                // The page number moves forward before the request, so setdata asks for the next
                // page; a failed request moves it back.
                page++;
                setdata();
            }
        });
        // The adapter wraps the list field itself rather than a copy.
        mAdapter = new SearchLookAdapter(this, list);
        fragment_customer_list.setAdapter(mAdapter);

        fragment_customer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // position 0 is the list header
                if (position == 0) return;
                // Row positions are offset by the header, so position 1 maps to index 0; with 3
                // rows, position 4 is past the data and is ignored.
                if (position > list.size()) return;
                SearchVisit.DataBean.ResultsBean entity = list.get(position - 1);

                Intent intent = new Intent();
                intent.setClass(SearchLookActivity.this, MainActivity2.class);
                intent.putExtra("module","visited");
                intent.putExtra("project_id", entity.getProject_id());
                // The audit status is shifted down by one, e.g. status 1 becomes status_position
                // 0.
                intent.putExtra("status_position", entity.getAudit_status() - 1);
                intent.putExtra("top_id", entity.getId());
                startActivity(intent);
                SearchLookActivity.this.finish();
            }
        });
        pwTellModeCheck = initTellPopupWindow(SearchLookActivity.this, tv_search_tell_full_or_tail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setdata() {
        // The list stays hidden while a request runs and is shown again when the request ends.
        fragment_customer_list.setVisibility(View.INVISIBLE);
        ApiClient api = new ApiClient(SearchLookActivity.this);
        // The flag is "0" when the label reads the full-number text and "1" otherwise, so it
        // follows the last choice made in the popup.
        String flag = tv_search_tell_full_or_tail.getText().equals(FULL_TELL)?"0":"1";
        // searchVisit must run first, because the URL and parameters sent next are read from the
        // ApiClient fields right after it.
        api.searchVisit(et_search_costomer.getText().toString(), "0", "" + page, flag);
        // HttpUtils takes its timeout in milliseconds, so 300000 is five minutes.
        HttpUtils httpUtils = new HttpUtils(300000);
        httpUtils.send(HttpRequest.HttpMethod.GET, api.url_t,
                ApiClient.params_t, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog is not shown while the activity is finishing.
                        if (!SearchLookActivity.this.isFinishing())
                            progressbar.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        // This undoes the increment made in onLoadMore so that a retry asks for
                        // the same page; page never goes below 1.
                        if (page > 1) {
                            page--;
                        }
                        // Visibility hidden at the start of setdata is restored, and both
                        // indicators are stopped because either refresh or load-more may have
                        // started the request.
                        fragment_customer_list.setVisibility(View.VISIBLE);
                        progressbar.dismiss();
                        fragment_customer_list.stopRefresh();
                        fragment_customer_list.stopLoadMore();
                        ToastUtils.ToastView(getString(R.string.net_error),
                                getApplicationContext());
                        LogUtils.e(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        fragment_customer_list
                                .setVisibility(View.VISIBLE);
                        progressbar.dismiss();
                        fragment_customer_list.stopRefresh();
                        fragment_customer_list.stopLoadMore();
                        LogUtils.e(info.result);
                        try {
                            // The JSONObject is built only to check that the body parses;
                            // malformed JSON shows a toast and stops before the token check and
                            // the entity parse.
                            JSONObject jsonObject = new JSONObject(
                                    info.result);
                            JsonUtil.isTokenInvalid(getApplicationContext(), info.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.ToastView("json格式有误", getApplicationContext());
                            return;
                        }

                        SearchVisit entity = JSON.parseObject(info.result,
                                SearchVisit.class);
                        // Only errno "0" updates the list; any other errno leaves the rows as they
                        // are and shows no message.
                        if (entity != null
                                && entity.getErrno().equals("0")) {
                            // The "no data" toast appears only for an empty first page, not when a
                            // later page comes back empty.
                            if (entity.getData().getCurrent_records() == 0
                                    && page == 1) {
                                ToastUtils.ToastView("没有数据",
                                        getApplicationContext());
                            }
                            // For example, current page 2 of 2 disables load-more, while page 1 of
                            // 3 enables it.
                            if (entity.getData().getCurrent_page() >= entity.getData()
                                    .getTotal_pages()) {
                                fragment_customer_list
                                        .setPullLoadEnable(false);
                            } else {
                                fragment_customer_list.setPullLoadEnable(true);
                            }

                            List<SearchVisit.DataBean.ResultsBean> array = entity.getData().getResults();

                            if (array != null && array.size() > 0) {
                                // Rows are appended; a new first page starts from an empty list
                                // because the search and refresh handlers clear it first.
                                list.addAll(array);
                            }
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                });

    }
    /**
     * Builds the mode popup with its two options; picking one closes the popup and sets the label
     * text, which only takes effect at the next setdata call and does not start a search.
     */
    public PopupWindow initTellPopupWindow(Context context, TextView tvSearchTellFullOrTail) {

        View contentView = View.inflate(context, R.layout.popup_search_mode, null);
        PopupWindow pwTellModeCheck = new PopupWindow(contentView,
                DensityUtil.dip2px(context, -2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The width is set again here, so the width passed to the constructor is replaced by
        // WRAP_CONTENT.
        pwTellModeCheck.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        pwTellModeCheck.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        pwTellModeCheck.setOutsideTouchable(true);
        //获取子视图view
        View viewFullTell = contentView.findViewById(R.id.tv_tell_full);
        View viewTailTell = contentView.findViewById(R.id.tv_tell_tail);

        viewFullTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // This refers to the local popup captured by the listener, not the activity field.
                if(pwTellModeCheck != null && pwTellModeCheck.isShowing()){
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(FULL_TELL);

            }
        });

        viewTailTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(pwTellModeCheck != null && pwTellModeCheck.isShowing()){
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(TAIL_TELL);
            }
        });

         // The caller stores this popup in the pwTellModeCheck field, which searchTellModeChecked
         // shows.
         return pwTellModeCheck;

    }
}

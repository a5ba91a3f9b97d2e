/*
 * A search screen for brokers. When the user presses the keyboard's search action or Enter,
 * setdata clears the shown list and sends the typed text to ApiClient.searchAgent. Its callback
 * fills the adapter's list with the returned brokers and tells the adapter to redraw. The field
 * list and the adapter share one list object, so setdata's changes and the item-click handler both
 * work on what the adapter shows. Only when the launching intent carries isshare as true does a
 * tap on a broker send its name and id back to the caller, with result code 1, and close the
 * screen.
 */
package com.cydetec.anchang.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.AddressFragmentAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntitys;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBrokerAddressActivity extends BaseActivity {

    @ViewInject(R.id.et_search_costomer)
    XEditText et_search_costomer;
    @ViewInject(R.id.tv_search_tell_full_or_tail)
    TextView tv_search_tell_full_or_tail;
    @ViewInject(R.id.list_search_costomer)
    ListView list_search_costomer;

    List<Broker> list = new ArrayList<Broker>();
    AddressFragmentAdapter adapter;
    String isMessage = new String();
    boolean isShare = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer);

        // isShare is read only here, to decide below whether taps on results are handled at all.
        isShare = getIntent().getBooleanExtra("isshare", false);
        ViewUtils.inject(this);

        // The screen reuses the customer search layout, so its full-or-tail phone option is hidden
        // here.
        tv_search_tell_full_or_tail.setVisibility(View.GONE);
        et_search_costomer.setHint("输入经纪人姓名或工号");

        adapter = new AddressFragmentAdapter(this, 3);
        // list is rebound to the adapter's list, so the clear and addAll in setdata, and get in
        // the click handler, act on that object instead of the empty ArrayList made at
        // construction.
        list = adapter.getList();
        list_search_costomer.setAdapter(adapter);

        et_search_costomer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key; event is null for
                // plain IME actions, hence the null check, and returning true consumes the key so
                // it goes no further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    setdata(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        et_search_costomer.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Clearing the text does not start a search, so the previous results stay on
                // screen until the next search.
                et_search_costomer.setText("");
            }
        });

        if (isShare) {
            list_search_costomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The launching intent is reused as the result, so any extras it arrived with
                    // go back together with name and userid.
                    Intent intent = getIntent();
                    intent.putExtra("name", list.get(position).getAgentName());
                    intent.putExtra("userid", list.get(position).getAgentId());
                    setResult(1, intent);
                    finish();
                }
            });
        }
    }

    private void setdata(final String key) {
        // The list is cleared before the request, so a failed or empty search leaves the list
        // empty, and the adapter is notified of the cleared list at once.
        this.list.clear();
        adapter.notifyDataSetChanged();
        progressbar.show();
        ApiClient.newBuild().searchAgent(key)
                .callBack(new ApiClient.RequestCallBack2<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressbar.dismiss();
                        ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressbar.dismiss();
                        System.out.println(responseInfo.result);
                        // The text is first parsed with org.json only to catch malformed JSON. On
                        // a parse failure a data-error toast shows and the method returns before
                        // fastjson parsing, leaving the list empty.
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            JsonUtil.isTokenInvalid(SearchBrokerAddressActivity.this, responseInfo.result);
                        } catch (JSONException e) {
                            ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                            e.printStackTrace();
                            return;
                        }
                        BrokerEntitys rt = JSON.parseObject(responseInfo.result,
                                BrokerEntitys.class);

                        // Results are added only when errno is "0". Any other errno, or a null
                        // parse result, ends with no message and an empty list.
                        if (rt != null && rt.getErrno().equals("0")) {
                            if (!rt.getBrokers().isEmpty()) {
                                list.addAll(rt.getBrokers());
                                // The search key is stored on the adapter before the redraw, and
                                // only when there are results to show.
                                adapter.keyword = key;
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.ToastView("无数据", getApplicationContext());
                            }
                        }
                    }
                });
    }

    @OnClick(2131232262)
    public void back(View v) {
        // The soft keyboard is hidden through the clicked view's window token before the screen
        // closes, so it does not linger.
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

}

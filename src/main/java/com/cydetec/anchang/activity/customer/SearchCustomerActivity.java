/*
 * Lets a user search their customers by name or phone number and open a chosen customer in
 * MainActivity2. Submitting a query from the keyboard or pulling to refresh resets page to 1 and
 * clears mCustomers, while load-more increments page; both then call setdata. setdata sends the
 * query and a full-number or tail-number flag, read from the label tv_search_tell_full_or_tail,
 * and appends each returned page to mCustomers, the list also handed to CustomerSearchAdapter. The
 * popup built in onCreate only rewrites that label, so a new mode applies from the next request. A
 * report-type selector can swap the list for a SubscribeReportSearchFragement, which also receives
 * each submitted query.
 */
package com.cydetec.anchang.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.reportsearch.ReportTypeSelectPup;
import com.cydetec.anchang.activity.reportsearch.SubscribeReportSearchFragement;
import com.cydetec.anchang.adapter.CustomerSearchAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.entity.CustomerEntitys;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XEditText;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity搜索我的客户
 */
public class SearchCustomerActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label texts for the two phone-matching modes. setdata compares the label against FULL_TELL
     * to build its request flag, so these strings double as state.
     */
    public static final String FULL_TELL = "全号";
    public static final String TAIL_TELL = "尾号";

    @OnClick(R.id.back)
    public void back(View view) {
        // Robust's PatchProxy guard, repeated in every method: when a patch is registered for this
        // method, the patched body runs and the original body returns early.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3038, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The keyboard is closed through the clicked view's window token before finishing, so it
        // does not stay open over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    @ViewInject(R.id.et_search_costomer)
    XEditText et_search_costomer;
    @ViewInject(R.id.tv_report_type)
    TextView tv_report_type;
    @ViewInject(R.id.fragment_customer_list)
    XListView2 fragment_customer_list;
    @ViewInject(R.id.tv_search_tell_full_or_tail)
    TextView tv_search_tell_full_or_tail;
    @ViewInject(R.id.layout_customer)
    View layout_customer;
    /**
     * Backing list for the search results. The same object is given to CustomerSearchAdapter, and
     * every load clears it or appends to it and then calls notifyDataSetChanged.
     */
    List<Customer> mCustomers = new ArrayList<Customer>();

    @ViewInject(R.id.fl_layout)
    FrameLayout fl_layout;
    //全号和尾号pupwindow;
    private PopupWindow pwTellModeCheck;
    CustomerSearchAdapter mAdapter;
    /**
     * 1-based page number sent with each search request. Refresh and new queries reset it to 1,
     * load-more increments it, and a failed load-more steps it back.
     */
    int page = 1;
    private ReportTypeSelectPup mTypeSelectPup;
    private SubscribeReportSearchFragement mFragment;
    String[] type = {"pendding", "valid", "visited", "preorder", "groupbuy", "subscribed", "signed", "other"};
    @ViewInject(R.id.layout_fragment_customer_all)
    View layout_fragment_customer_all;
    ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
    int mPosition3 = 0;
    /**
     * Display labels indexed by getStatus; the last entry is the fallback for unlisted status
     * codes.
     */
    String[] state2 = new String[]{"报备待审核", "报备有效", "已带看", "已排卡", "已团购", "已认购", "已网签", "其他"};

    private int mSearchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3040, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        uicode = "cust/search";
        setContentView(R.layout.activity_report_search);
        ViewUtils.inject(this);
        et_search_costomer.setHint("搜索姓名或电话号码");
        et_search_costomer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3048, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Either the IME search action or a hardware Enter key starts a fresh search. The
                // event can be null for IME actions, so it is null-checked before its key code is
                // read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The page and list are reset before setdata, because setdata only appends;
                    // skipping the clear would mix the old results with the new ones.
                    page = 1;
                    mCustomers.clear();
                    setdata();
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(
                            et_search_costomer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The fragment exists only after report type 1 has been chosen, so before that
                    // the query goes only to the customer list.
                    if (mFragment != null) {
                        mFragment.queryReport(et_search_costomer.getText().toString());
                    }
                    // Returning true consumes the action; other actions return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
        // Load-more stays off until a successful response shows that more pages remain.
        fragment_customer_list.setPullLoadEnable(false);
        fragment_customer_list.setXListViewListener(new XListView2.IXListViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3049, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                page = 1;
                mCustomers.clear();
                setdata();
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Requests the next page. If it fails, onFailure steps page back so the same page
                // is asked for again.
                page++;
                setdata();
            }
        });
        mAdapter = new CustomerSearchAdapter(this, mCustomers);
        fragment_customer_list.setAdapter(mAdapter);

        fragment_customer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3051, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Position 0 is not a customer row, so row n maps to mCustomers[n - 1]; an empty
                // list or position 0 does nothing.
                if (mCustomers.size() == 0) {
                    return;
                }
                if (position == 0) {
                    return;
                }

                Customer customer = mCustomers.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(SearchCustomerActivity.this, MainActivity2.class);
                intent.putExtra("module", "customer");
                intent.putExtra("project_id", customer.getProjectId());
                // A deal id that is empty or "0" falls back to the register id, so top_id is
                // always one of the two.
                if (TextUtils.isEmpty(customer.getDealId()) || customer.getDealId().equals("0")) {
                    intent.putExtra("top_id", customer.getRegisterId());
                } else {
                    intent.putExtra("top_id", customer.getDealId());
                }
                // The extras are already set at this point, but a customer with no status code
                // returns here without opening anything. A non-empty status must be numeric for
                // parseInt to succeed.
                if (TextUtils.isEmpty(customer.getCurrent_status())) {
                    return;
                }
                int intValue = Integer.parseInt(customer.getCurrent_status());
                // Maps the status code to a tab index, starting from 4 for any unlisted code. For
                // example, 4 or 6 gives 2, 13 gives 3, and 9 falls through to 4.
                int status_position = 4;
                switch (intValue) {
                    case 1:
                        status_position = 0;
                        break;
                    case 2:
                        status_position = 1;
                        break;
                    case 4:
                    case 6:
                        status_position = 2;
                        break;
                    case 7:
                    case 11:
                    case 12:
                    case 13:
                        status_position = 3;
                        break;
                }
                intent.putExtra("status_position", status_position);

                startActivity(intent);
                // The search screen closes after opening the customer, so Back does not return to
                // it.
                finish();
            }
        });
        pwTellModeCheck = initTellPopupWindow(this, tv_search_tell_full_or_tail);
    }


    /**
     * 报备类型选择器
     */
    private void initSearchSelectView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3041, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        tv_report_type.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3052, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The selector is created on the first tap and reused on later taps; each
                // selection is routed to initSubscribeSearchFragment.
                if (mTypeSelectPup == null) {
                    mTypeSelectPup = new ReportTypeSelectPup(SearchCustomerActivity.this, new ReportTypeSelectPup.TypeSelectListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void selectPosition(int position) {
                            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3053, new Class[]{int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            initSubscribeSearchFragment(position);
                        }
                    });
                }
                mTypeSelectPup.show(tv_report_type);
            }
        });
    }

    private void initSubscribeSearchFragment(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3042, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Position 0 shows the customer list, a TAIL_TELL label and a clickable mode switch.
        // Position 1 hides the list, shows the fragment container and locks the label to
        // FULL_TELL. Any other position gives FULL_TELL with both the list and the container
        // visible.
        String name = position == 0 ? TAIL_TELL : FULL_TELL;
        tv_search_tell_full_or_tail.setText(name);
        tv_search_tell_full_or_tail.setClickable(position == 0);
        fl_layout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        fragment_customer_list.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        // The fragment is added to fl_layout only once. Later switches only toggle visibility, so
        // it keeps its state between selections.
        if (position == 1 && mFragment == null) {
            FragmentManager tfm = getSupportFragmentManager();
            mFragment = new SubscribeReportSearchFragement();
            FragmentTransaction tft = tfm.beginTransaction();
            tft.add(R.id.fl_layout, mFragment);
            tft.commit();
        }
    }

    /**
     * 按输入的关键字搜索客户
     */
    private void setdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress bar is dismissed in both callbacks, so every call shows and later hides it
        // once.
        progressbar.show();
        // The list is hidden while loading and made visible again when the request returns.
        fragment_customer_list.setVisibility(View.INVISIBLE);
        // The flag is "0" only when the label reads FULL_TELL; any other text, including
        // TAIL_TELL, sends "1" for tail-number matching. The second argument is always "0".
        String is_tail_number = tv_search_tell_full_or_tail.getText().equals(FULL_TELL) ? "0" : "1";
        ApiClient.newBuild().searchCustomer(et_search_costomer.getText().toString(), "0", page + "", is_tail_number).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 3054, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The list is restored and refresh and load-more are stopped first, so the pull
                // indicators never stay stuck after an error.
                fragment_customer_list.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                progressbar.dismiss();
                fragment_customer_list.stopRefresh();
                fragment_customer_list.stopLoadMore();
                // The page was not loaded, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                }
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 3055, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Visibility and pull state are restored before parsing, so a malformed body still
                // leaves the list usable.
                fragment_customer_list.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                progressbar.dismiss();
                fragment_customer_list.stopRefresh();
                fragment_customer_list.stopLoadMore();
                LogUtils.e(arg0.result);
                try {
                    // The body is parsed with org.json only to check that it is valid JSON; on a
                    // JSONException a toast is shown and nothing is added.
                    new JSONObject(arg0.result);
                    JsonUtil.isTokenInvalid(getApplicationContext(), arg0.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getApplicationContext());
                    return;
                }

                CustomerEntitys customer = JSON.parseObject(arg0.result, CustomerEntitys.class);
                // Results are applied only when errno is "0"; any other errno leaves the list
                // unchanged and shows no message.
                if (customer != null && customer.getErrno().equals("0")) {
                    // The "no data" toast appears only for an empty first page, so an empty later
                    // page stays silent.
                    if (customer.getDataList().getCurrentRecords() == 0 && page == 1) {
                        ToastUtils.ToastView("没有数据", getApplicationContext());
                    }
                    // Load-more stays enabled only while currentPage is below totalPages. For
                    // example, page 2 of 3 enables it, and page 3 of 3 disables it.
                    if (customer.getDataList().getCurrentPage() >= customer.getDataList().getTotalPages()) {
                        fragment_customer_list.setPullLoadEnable(false);
                    } else {
                        fragment_customer_list.setPullLoadEnable(true);
                    }
                    List<Customer> dataList = customer.getDataList().getResults();
                    if (dataList != null && dataList.size() > 0) {
                        // Results are appended, not replaced, because refresh and new searches
                        // clear the list before calling setdata.
                        mCustomers.addAll(dataList);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Returns the display label for the customer at mPosition3 by mapping its numeric status to an
     * index in state2. For example, 16 gives 6 and 9 gives 4, while any unlisted code gives 7, the
     * last label. The list must hold that position and the status must be numeric.
     */
    public String getStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Customer customer = mCustomers.get(mPosition3);
        int intValue = Integer.parseInt(customer.getCurrent_status());
        int statusIndex = 0;

        switch (intValue) {
            case 1:
                statusIndex = 0;
                break;
            case 2:
                statusIndex = 1;
                break;
            case 4:// case 6时的处理方式相同返回2
            case 6:
                statusIndex = 2;
                break;
            case 7:
                statusIndex = 3;
                break;
            case 9:
                statusIndex = 4;
                break;
            case 11:
            case 12:
            case 13:
                statusIndex = 5;
                break;
            case 15:
            case 16:
            case 17:
                statusIndex = 6;
                break;
            default:
                statusIndex = 7;
                break;
        }
        return state2[statusIndex];

    }


    /**
     * 设置dialog
     *
     * @param title
     * @param message
     */
    public void show(String title, String message) {
        if (PatchProxy.proxy(new Object[]{title, message}, this, changeQuickRedirect, false, 3046, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a full-screen, focusable popup with a dimming background color. It shows either
        // the message with the title hidden, or the title alone when the message is empty.
        View contentView = LayoutInflater.from(this).inflate(R.layout.test, null);
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.mengban));
        EditText et_message = (EditText) contentView.findViewById(R.id.et_message);
        TextView tv_message = (TextView) contentView.findViewById(R.id.message);
        TextView tv_title = (TextView) contentView.findViewById(R.id.title);
        Button bt_positive = (Button) contentView.findViewById(R.id.bt_positive);
        Button bt_negative = (Button) contentView.findViewById(R.id.bt_negative);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onDismiss() {
            }
        });
        tv_title.setText(title);
        if (!TextUtils.isEmpty(message)) {
            tv_title.setVisibility(View.GONE);
            contentView.findViewById(R.id.title_line).setVisibility(View.GONE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }

        // Only the positive button is shown, and it simply dismisses the popup.
        bt_negative.setVisibility(View.GONE);
        bt_positive.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3056, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
            }
        });
        // The popup is anchored to layout_customer, so the window must be attached before show is
        // called.
        popWindow.showAtLocation(layout_customer, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化selectModePopupwindow
     *
     * @param context
     * @return
     */
    public PopupWindow initTellPopupWindow(Context context, final TextView tvSearchTellFullOrTail) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, tvSearchTellFullOrTail}, this, changeQuickRedirect, false, 3047, new Class[]{Context.class, TextView.class}, PopupWindow.class);
        if (result.isSupported) {
            return (PopupWindow) result.result;
        }
        // The popup is focusable through the fourth constructor argument, and its width is then
        // set to WRAP_CONTENT. A background drawable together with outside-touchable lets a tap
        // outside the popup dismiss it.
        View contentView = View.inflate(context, R.layout.popup_search_mode, null);
        final PopupWindow pwTellModeCheck = new PopupWindow(contentView, DensityUtil.dip2px(context, -2), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        pwTellModeCheck.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwTellModeCheck.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwTellModeCheck.setOutsideTouchable(true);
        View tvFullModeCheck = contentView.findViewById(R.id.tv_search_full_mode);
        View tvTailModeCheck = contentView.findViewById(R.id.tv_search_tail_mode);
        tvFullModeCheck.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3057, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each option closes the popup and writes its label into the given TextView. The
                // search is not rerun; the next setdata call reads the new label.
                if (pwTellModeCheck != null && pwTellModeCheck.isShowing()) {
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(FULL_TELL);
            }
        });
        tvTailModeCheck.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3058, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (pwTellModeCheck != null && pwTellModeCheck.isShowing()) {
                    pwTellModeCheck.dismiss();
                }
                tvSearchTellFullOrTail.setText(TAIL_TELL);
            }
        });
        // The caller stores the result in the field that searchTellModeChecked later shows, so
        // onCreate must build it before the label can be tapped.
        return pwTellModeCheck;
    }

    @OnClick(R.id.tv_search_tell_full_or_tail)
    public void searchTellModeChecked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3039, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Drops the mode menu just below the label, offset 2dp to the right and 2dp down.
        pwTellModeCheck.showAsDropDown(v, DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        pwTellModeCheck.getContentView();

    }


}

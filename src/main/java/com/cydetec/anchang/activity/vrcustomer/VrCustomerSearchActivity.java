/*
 * Runs a keyword search over one project's customers and shows the results in a paged list. A
 * search from the keyboard, or a pull-to-refresh, clears the list and requests page 1. A load-more
 * requests the next page. Each request goes through the activity's VrCustomerViewModel, and the
 * response comes back through its LiveData to the observer registered in initView, which appends
 * the page to mCustomerList, rebinds the adapter and turns load-more on or off. The observer must
 * be registered before any request is made so that no response is missed.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torneza.newlink.httpservice.model.ListVo;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.XEditText;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class VrCustomerSearchActivity extends BaseActivity {

    /**
     * The project id travels under the "projectId" extra, the same key onCreate reads back, so the
     * two strings must stay equal.
     */
    public static void start(Context context, String mProjectId) {
        Intent intent = new Intent();
        intent.setClass(context, VrCustomerSearchActivity.class);
        intent.putExtra("projectId", mProjectId);
        context.startActivity(intent);
    }

    private VrCustomerAdapter mAdapter;
    private String    mProjectId;
    @ViewInject(R.id.et_search_costomer)
    XEditText mEtSearch;
    /**
     * Cleared by getCustomerList while a request is in flight, then set from the response's more
     * flag.
     */
    private boolean      mHasMoreData;
    @ViewInject(R.id.fragment_customer_list)
    private XListView2         mListView;
    /**
     * Holds every page loaded for the current keyword. Only a new search or a refresh clears it,
     * and the same list is handed to the adapter after each response.
     */
    private List<VrCustomerEntity> mCustomerList = new ArrayList<>();
    /**
     * One-based page number sent with each request. For example, after a search and two load-mores
     * it is 3; if page 3 comes back empty, the observer steps it back to 2.
     */
    private int  page = 1;
    private String mSearchKey;// 搜索关键词

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because the adapter is given the project id there.
        mProjectId = getIntent().getStringExtra("projectId");
        uicode = "cust/vr_search";
        setContentView(R.layout.activity_vr_customer_search);
        // Must run before initView: mEtSearch and mListView stay null until injection, and the
        // back click handler is bound here.
        ViewUtils.inject(this);
        initView();
    }

    //初始化视图
    private void initView() {
        mAdapter = new VrCustomerAdapter(this);
        mAdapter.setProjectId(mProjectId);
        mListView.setAdapter(mAdapter);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Checking the IME action alone misses the Enter key; the event is null for some
                // IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mSearchKey = v.getText().toString();
                    // Without resetting page and clearing the list, the new keyword's first page
                    // would be appended after the old keyword's results.
                    page = 1;
                    mCustomerList.clear();
                    getCustomerList();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        // Load-more stays off until a response reports that more data exists.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mCustomerList.clear();
                getCustomerList();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the observer lowers it again if nothing
                // comes back.
                page++;
                getCustomerList();
            }
        });
        // ViewModelProviders.of(this) returns the same ViewModel instance that getCustomerList
        // uses, so the LiveData set by each request reaches this observer, which is tied to the
        // activity's lifecycle.
        ViewModelProviders.of(this).get(VrCustomerViewModel.class)
                .getCustomerLiveData()
                .observe(this, new Observer<ListVo<VrCustomerEntity>>() {
                    @Override
                    public void onChanged(ListVo<VrCustomerEntity> vo) {
                        // Runs for success and failure alike, so the spinner and the pull
                        // animations always end.
                        progressbar.hide();
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        // A null response (failed request) and an empty page both show the
                        // no-results toast, and the list shows mCustomerList as it stands, empty
                        // after a new search or refresh.
                        if (vo != null && CollectionUtil.isNotEmpty(vo.voList)) {
                            mCustomerList.addAll(vo.voList);
                            mAdapter.initList(mCustomerList);
                        } else {
                            mAdapter.initList(mCustomerList);
                            ToastUtils.showLong(getApplicationContext(), "搜索无结果");
                            // The page was not loaded, so the next load-more asks for it again.
                            if (page > 1) {
                                page--;
                            }
                        }
                        // On a failed request the list's load-more setting is left as it was.
                        if (vo != null) {
                            mHasMoreData = vo.more;
                            mListView.setPullLoadEnable(mHasMoreData);
                        }
                        // With exactly one item, a one-time global layout listener requests one
                        // more layout pass. It removes itself on API 16 and up, where
                        // removeOnGlobalLayoutListener exists.
                        if (mAdapter.getCount() == 1) {
                            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mListView.requestLayout();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void getCustomerList() {
        mHasMoreData = false;
        progressbar.show();
        // Empty strings are passed for the four time filters, so only the project, keyword and
        // page vary between requests.
        ViewModelProviders.of(VrCustomerSearchActivity.this)
                .get(VrCustomerViewModel.class)
                .getOnLineCustomerList(mProjectId, "", "", "", "", mSearchKey, page);
    }


    /**
     * Hides the keyboard using the clicked view's window token, then closes the screen.
     */
    @OnClick({R.id.iv_search_customer_back})
    public void back(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.finish();
    }

}

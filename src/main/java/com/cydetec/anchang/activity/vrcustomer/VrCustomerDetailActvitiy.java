/*
 * Shows one customer's detail screen. start() packs the customer and project ids into the intent,
 * and onCreate reads them back, binds the annotated views and sends one request for the detail
 * record. A parseable reply with errno "0" is stored in customerDetail and spread over four
 * sections: customer, visit, gold list and order list. The see-phone button does nothing until
 * that record exists; after that it asks the view model for the full numbers, which then replace
 * the phones shown.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.roundview.RoundTextView;
import com.torneza.newlink.httpservice.model.Result;
import com.ke.base.deviceinfo.utils.Tools;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.vrcustomer.view.CustomerGoldView;
import com.cydetec.anchang.activity.vrcustomer.view.CustomerOrderView;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.CustomerDetailForVr;
import com.cydetec.anchang.entity.CustomerDetailForVrEntity;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class VrCustomerDetailActvitiy extends BaseActivity {

    @ViewInject(R.id.iv_header_back)
    View ivHeaderBack;
    @ViewInject(R.id.tv_header_text)
    TextView tvHeader;
    @ViewInject(R.id.tv_see_phone)
    RoundTextView tvSeePhone;
    @ViewInject(R.id.tv_customer_name)
    TextView tv_customer_name;
    @ViewInject(R.id.tv_customer_phone)
    TextView tv_customer_phone;
    @ViewInject(R.id.ll_status)
    LinearLayout ll_status;
    @ViewInject(R.id.tv_status)
    TextView tv_status;
    @ViewInject(R.id.tv_sub_status)
    TextView tv_sub_status;
    @ViewInject(R.id.tv_first_visit_time)
    TextView tv_first_visit_time;
    @ViewInject(R.id.ll_container_gold)
    LinearLayout ll_container_gold;
    @ViewInject(R.id.ll_container_order)
    LinearLayout ll_container_order;
    /**
     * Null until initData has applied a detail reply; the see-phone click handler returns early
     * while it is null.
     */
    private CustomerDetailForVr customerDetail;
    /**
     * Both ids come from the intent extras and are sent with the detail request and with the
     * full-phone request.
     */
    private String customerId;
    private String projectId;

    /**
     * The extra keys here must match the ones onCreate reads; either id may be null and is passed
     * on to both requests as given.
     */
    public static void start(Context context, String ucId, String projectId) {
        Intent intent = new Intent();
        intent.setClass(context, VrCustomerDetailActvitiy.class);
        intent.putExtra("customerId", ucId);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ids are read before super.onCreate, so they are already set while the base class's
        // onCreate runs.
        customerId = getIntent().getStringExtra("customerId");
        projectId = getIntent().getStringExtra("projectId");
        super.onCreate(savedInstanceState);
        uicode = "cust/detailvr";
        setContentView(R.layout.activity_customer_detail_for_vr);
        // Injection must follow setContentView so the @ViewInject fields find their views, and
        // must come before initView and getData, which use them.
        ViewUtils.inject(this);
        initView();
        getData();
    }

    private void initView() {
        tvHeader.setText("客户详情");
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 返回
                finish();
            }
        });
        tvSeePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the detail request has succeeded and initData has run.
                if (customerDetail == null) return;
                // The view model is scoped to this activity, and the LiveData is observed with the
                // activity as lifecycle owner, so updates stop once the activity is destroyed.
                ViewModelProviders.of(VrCustomerDetailActvitiy.this).get(VrCustomerViewModel.class).getFullMobileData(customerId, projectId).observe(VrCustomerDetailActvitiy.this, new Observer<Result<FullMobileInfo>>() {
                    @Override
                    public void onChanged(Result<FullMobileInfo> fullMobileInfoResult) {
                        // A null result, missing data or a null phone list returns without changes
                        // and leaves the button enabled, so another tap can try again.
                        if (fullMobileInfoResult == null || !fullMobileInfoResult.hasData() || fullMobileInfoResult.data.phone == null) {
                            return;
                        }
                        setPhoneText(fullMobileInfoResult.data.phone);
                        // Once the full numbers are shown, the button is disabled and greyed so it
                        // cannot be used again on this screen.
                        tvSeePhone.setEnabled(false);
                        tvSeePhone.getDelegate().setBackgroundColor(0xFFC1C1C1);
                    }
                });
            }
        });
    }

    /**
     * Stores the record first, then fills the sections in a fixed order; each section method
     * handles its own null or empty input.
     */
    private void initData(CustomerDetailForVr customerDetail) {
        this.customerDetail = customerDetail;
        CustomerDetailForVr.CustomerInfo customerInfo = customerDetail.getCustomerInfo();
        CustomerDetailForVr.VisitInfo visitInfo = customerDetail.getVisitInfo();
        List<CustomerDetailForVr.GoldInfo> goldInfoList = customerDetail.getGoldInfoList();
        List<CustomerDetailForVr.OrderInfo> orderInfoList = customerDetail.getOrderInfoList();
        initDataForCustomer(customerInfo);
        initDataForVisit(visitInfo);
        initDataForGold(goldInfoList);
        initDataForOrder(orderInfoList);
    }

    /**
     * Joins the numbers with a full-width comma and no trailing separator, so [a, b, c] gives
     * "a，b，c". An empty list clears the text, while null leaves the current text as it was.
     */
    private void setPhoneText(List<String> phone) {
        if (phone == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < phone.size(); i++) {
            builder.append(phone.get(i));

            if (i != phone.size() - 1) {
                builder.append("，");
            }
        }
        tv_customer_phone.setText(builder.toString());
    }

    private void initDataForCustomer(CustomerDetailForVr.CustomerInfo customerInfo) {
        if (customerInfo == null) return;
        tv_customer_name.setText(customerInfo.getName());
        setPhoneText(customerInfo.getPhone());
        // The status row is hidden only when both texts are empty. If either has text, the row
        // shows and both views are set, so the other one may appear blank.
        if (Tools.isEmpty(customerInfo.getStatusText()) && Tools.isEmpty(customerInfo.getSubStatusText())) {
            ll_status.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.VISIBLE);
            tv_status.setText(customerInfo.getStatusText());
            tv_sub_status.setText(customerInfo.getSubStatusText());
        }

    }

    private void initDataForVisit(CustomerDetailForVr.VisitInfo visitInfo) {
        // Without visit info, the first-visit field keeps whatever text the layout gave it.
        if (visitInfo == null) return;
        tv_first_visit_time.setText(visitInfo.getFirstVisitTime());
    }

    private void initDataForGold(List<CustomerDetailForVr.GoldInfo> goldInfoList) {
        // A null or empty list hides the whole gold section and adds no rows.
        if (CollectionUtil.isEmpty(goldInfoList)) {
            ll_container_gold.setVisibility(View.GONE);
            return;
        } else {
            ll_container_gold.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_container_gold.setLayoutParams(params);
        // One CustomerGoldView is added per entry, in list order, and each is given its zero-based
        // index.
        for (int i = 0; i < goldInfoList.size(); i++) {
            CustomerDetailForVr.GoldInfo goldInfo = goldInfoList.get(i);
            CustomerGoldView customerGoldView = new CustomerGoldView(this);
            customerGoldView.initView(goldInfo, i);
            customerGoldView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_container_gold.addView(customerGoldView);
        }
    }

    private void initDataForOrder(List<CustomerDetailForVr.OrderInfo> orderInfoList) {
        // Same pattern as the gold section: a null or empty list hides it, otherwise one
        // CustomerOrderView is added per order with its zero-based index.
        if (CollectionUtil.isEmpty(orderInfoList)) {
            ll_container_order.setVisibility(View.GONE);
            return;
        } else {
            ll_container_order.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_container_order.setLayoutParams(params);
        for (int i = 0; i < orderInfoList.size(); i++) {
            CustomerDetailForVr.OrderInfo orderInfo = orderInfoList.get(i);
            CustomerOrderView rechargeOrderView = new CustomerOrderView(this);
            rechargeOrderView.initView(orderInfo, i);
            rechargeOrderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_container_order.addView(rechargeOrderView);
        }
    }

    private void getData() {
        // Posting defers showing the progress bar to a later main-thread message, which runs after
        // onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progressbar.show();
            }
        });

        // Both callbacks dismiss the progress bar before doing anything else.
        ApiClient.newBuild().getCustomerDetailForVr(customerId, projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressbar.dismiss();
                CustomerDetailForVrEntity customerDetailForVrEntity;
                try {
                    // Any Throwable from the token check or from parsing shows the data-error
                    // toast and stops, so none of the sections are filled.
                    JsonUtil.isTokenInvalid(VrCustomerDetailActvitiy.this, responseInfo.result);
                    customerDetailForVrEntity = JSON.parseObject(responseInfo.result, CustomerDetailForVrEntity.class);
                } catch (Throwable e) {
                    ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
                    e.printStackTrace();
                    return;
                }
                // An errno other than "0" ends here without a toast, leaving the sections unfilled
                // and the phone button inactive.
                if (customerDetailForVrEntity == null || !customerDetailForVrEntity.getErrno().equals("0")) {
                    return;
                }
                initData(customerDetailForVrEntity.getCustomerDetail());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; no retry is made and customerDetail stays
                // null.
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
            }
        });

    }
}

/*
 * Builds one card of order details. initView takes an OrderInfo and its list position, titles the
 * card with that position counting from one, and appends ten LineContentView rows, each of which
 * hides itself when its value is blank. When the order carries an agreement URL, a preview link is
 * shown, and tapping it opens BrowserActivity with that URL and the download URL. Otherwise the
 * link area is hidden, and a null OrderInfo hides the whole card.
 */
package com.cydetec.anchang.activity.vrcustomer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.entity.CustomerDetailForVr;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerOrderView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private TextView mTitle;
    private LinearLayout mLLContainer;
    private LinearLayout mLlAgreementLayout;
    private TextView mTvAgreement;
    private View divider;

    /**
     * Inflates the same layout as CustomerGoldView. The agreement row and its preview text are
     * looked up only in this class.
     */
    public CustomerOrderView(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_customer_gold_or_order, this);
        mTitle = view.findViewById(R.id.tv_title);
        mLLContainer = view.findViewById(R.id.ll_container);
        divider = view.findViewById(R.id.divider);
        mLlAgreementLayout = view.findViewById(R.id.ll_order_agreement);
        mTvAgreement = view.findViewById(R.id.tv_agreement_preview);
    }

    /**
     * orderInfo is final because the click listener below reads its URLs when tapped. As with the
     * gold card, each call appends rows without clearing earlier ones.
     */
    public void initView(final CustomerDetailForVr.OrderInfo orderInfo, int index) {
        if (PatchProxy.proxy(new Object[]{orderInfo, new Integer(index)}, this, changeQuickRedirect, false, 5114, new Class[]{CustomerDetailForVr.OrderInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (orderInfo == null) {
            setVisibility(GONE);
            return;
        }
        if (index == 0) {
            divider.setVisibility(GONE);
        }
        mTitle.setText("认购信息" + (index + 1));
        mLLContainer.addView(new LineContentView(mContext, "认购楼盘：", orderInfo.getResblockName()));
    mLLContainer.addView(new LineContentView(mContext, "楼栋：", orderInfo.getBuildName()));
        mLLContainer.addView(new LineContentView(mContext, "单元：", orderInfo.getUnitName()));
        mLLContainer.addView(new LineContentView(mContext, "房间：", orderInfo.getHouseName()));
        mLLContainer.addView(new LineContentView(mContext, "面积：", orderInfo.getArea()));
        mLLContainer.addView(new LineContentView(mContext, "总价：", orderInfo.getTotalPriceText()));
        mLLContainer.addView(new LineContentView(mContext, "协议签署时间：", orderInfo.getOrderSignTime()));
        mLLContainer.addView(new LineContentView(mContext, "支付成功时间：", orderInfo.getPaymentFinishTime()));
        mLLContainer.addView(new LineContentView(mContext, "定金金额：", orderInfo.getEarnestMoneyText()));
        mLLContainer.addView(new LineContentView(mContext, "订单状态：", orderInfo.getOrderStatusText()));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLContainer.setLayoutParams(lp);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the agreement row. A URL
        // made only of spaces still counts as present.
        if (!TextUtils.isEmpty(orderInfo.getElectronicOrderAgreementUrl())){
            mLlAgreementLayout.setVisibility(View.VISIBLE);
            mTvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics bridge sees the click first, and a result of 1 stops the
                    // handler. After that, the redirect check may also stop it.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5115, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Opens the in-app browser with the preview URL, the download URL and a fixed
                    // PDF file name for the agreement.
                    BrowserActivity.startBrowserActivity(mContext,orderInfo.getElectronicOrderAgreementUrl(),orderInfo.getElectronicOrderDownUrl(),"电子认购协议.pdf");
                }
            });
        }else{
            mLlAgreementLayout.setVisibility(View.GONE);
        }

    }
}

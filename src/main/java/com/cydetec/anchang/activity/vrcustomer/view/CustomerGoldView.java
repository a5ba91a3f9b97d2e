/*
 * Builds one card of details from a GoldInfo record. initView takes the record and its position in
 * a list, and titles the card with that position counting from one. It then fills the container
 * with one LineContentView per field, and each row hides itself when its label or value is blank,
 * so missing fields drop out of the card. A null record hides the whole card instead.
 */
package com.cydetec.anchang.activity.vrcustomer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.CustomerDetailForVr;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerGoldView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private TextView mTitle;
    private LinearLayout mLLContainer;
    private View divider;

    public CustomerGoldView(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_customer_gold_or_order, this);
        mTitle = view.findViewById(R.id.tv_title);
        mLLContainer = view.findViewById(R.id.ll_container);
        divider = view.findViewById(R.id.divider);
    }
    
    /**
     * Each call appends eight rows. Nothing clears the container first, so a second call stacks a
     * second set below the first.
     */
    public void initView(CustomerDetailForVr.GoldInfo goldInfo, int index) {
        if (PatchProxy.proxy(new Object[]{goldInfo, new Integer(index)}, this, changeQuickRedirect, false, 5113, new Class[]{CustomerDetailForVr.GoldInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goldInfo == null) {
            setVisibility(GONE);
            return;
        }
        // Only the first card hides its divider. For any other index the divider keeps whatever
        // visibility the layout gives it.
        if (index == 0) {
            divider.setVisibility(GONE);
        }

        // The title counts from one: index 0 gives a suffix of 1, and index 2 gives 3.
        mTitle.setText("意向金信息" + (index+1));
        mLLContainer.addView(new LineContentView(mContext, "意向楼盘：", goldInfo.getResblockName()));
        mLLContainer.addView(new LineContentView(mContext, "下单时间：", goldInfo.getOrderTime()));
        mLLContainer.addView(new LineContentView(mContext, "订单状态：", goldInfo.getOrderStatusText()));
        mLLContainer.addView(new LineContentView(mContext, "支付金额：", goldInfo.getRealPriceText()));
        mLLContainer.addView(new LineContentView(mContext, "支付方式：", goldInfo.getPayMethodText()));
        mLLContainer.addView(new LineContentView(mContext, "优惠券码：", goldInfo.getCouponCode()));
        // This value is built by concatenation, so it is never blank and the row always shows. Two
        // empty times give "-", and two null times give "null-null".
        mLLContainer.addView(new LineContentView(mContext, "意向金有效期：", goldInfo.getCouponStartTime() + "-" + goldInfo.getCouponEndTime()));
        mLLContainer.addView(new LineContentView(mContext, "优惠详情：", goldInfo.getCouponRuleDesc()));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLContainer.setLayoutParams(lp);

    }

}

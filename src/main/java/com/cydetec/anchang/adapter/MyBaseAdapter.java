/*
 * Abstract BaseAdapter base that the list adapters here extend. It supplies initView, which styles
 * a trend value by setting its text color, an up or down arrow, and an optional companion text.
 * The value is sorted into falling, neutral or rising by its leading character and a few special
 * values, and every passed view gets the one matching color.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MyBaseAdapter extends BaseAdapter {
    /**
     * The field of the same name in each subclass hides this one; only initView reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void initView(String intoString, String increase, TextView tvMonthInto, TextView tvIncreaseInto, HouseTypeImageView imgInto, RelativeLayout layoutInto, Context mContext) {
        if (PatchProxy.proxy(new Object[]{intoString, increase, tvMonthInto, tvIncreaseInto, imgInto, layoutInto, mContext}, this, changeQuickRedirect, false, 5180, new Class[]{String.class, String.class, TextView.class, TextView.class, HouseTypeImageView.class, RelativeLayout.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // intoString must not be null; an empty value is shown as the placeholder "--".
        if (intoString.equals("")) {
            intoString = "--";
        }

        // A leading minus marks a fall: for example, "-12%" is shown as "12%" in red with arrow
        // state 2. replace removes every minus sign, not only the first.
        if (intoString.startsWith("-") && !intoString.equals("--") && !intoString.equals("0%")) {
            tvMonthInto.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            tvMonthInto.setText(intoString.replace("-", ""));
            imgInto.setUpOrDown(2);
            imgInto.setVisibility(View.VISIBLE);
            // tvIncreaseInto is optional; when it is null, only the main value is styled.
            if (tvIncreaseInto != null) {
                tvIncreaseInto.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvIncreaseInto.setText(increase);
            }
        } else if (intoString.equals("--") || intoString.equals("0")) {
            // "--" and "0" are neutral: they use the label color, and the arrow is hidden but
            // still takes up its space.
            tvMonthInto.setTextColor(ContextCompat.getColor(mContext, R.color.text_lbl));
            tvMonthInto.setText(intoString);
            imgInto.setVisibility(View.INVISIBLE);
            if (tvIncreaseInto != null) {
                tvIncreaseInto.setTextColor(ContextCompat.getColor(mContext, R.color.text_lbl));
                tvIncreaseInto.setText(increase);
            }
        } else {
            // Every other value counts as a rise, including "0%" and "5%", and is shown in light
            // green with arrow state 1.
            tvMonthInto.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
            tvMonthInto.setText(intoString);
            imgInto.setUpOrDown(1);
            imgInto.setVisibility(View.VISIBLE);
            if (tvIncreaseInto != null) {
                tvIncreaseInto.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
                tvIncreaseInto.setText(increase);
            }

        }
    }
}

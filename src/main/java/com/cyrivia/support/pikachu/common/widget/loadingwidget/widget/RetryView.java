/*
 * Retry-state widget built from a fixed layout, with a hint text and a tappable image for
 * retrying. Callers change the hint text, attach a click handler, or replace the whole content
 * with their own view.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivia.support.component.KeWidget;
import com.cyrivia.support.pikachu.common.R;

/**
 * 重试页面
 */
public class RetryView extends KeWidget {

    /**
     * Field initializers run right after the KeWidget constructor returns, so these lookups need
     * getView() to hold the inflated retry layout by then.
     */
    ImageView mRetryTipImg = getView().findViewById(R.id.iv_statelayout_img);
    TextView mRetryTipTv = getView().findViewById(R.id.tv_statelayout_hint);
    TextView tvStatelayoutRetry = getView().findViewById(R.id.tv_statelayout_retry);
    LinearLayout llStatelayout = getView().findViewById(R.id.ll_statelayout);

    public RetryView(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.pkc_common_retry_layout;
    }

    @Override
    public void onCreate(View view) {

    }

    public void setTipText(String text) {
        mRetryTipTv.setText(text);
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        // Retry is triggered by tapping the tip image, not the hint text.
        mRetryTipImg.setOnClickListener(listener);
    }

    /**
     * Replaces all children with the given view at full size. setTipText and setOnRetryListener
     * still act on the views found at construction.
     */
    public void set(View view) {
        removeAllViews();
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}

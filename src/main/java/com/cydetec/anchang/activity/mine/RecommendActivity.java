/*
 * Shows a fixed recommendation page. onCreate inflates the layout, binds views through ViewUtils,
 * and calls initBar to set the header title and hide its right-hand button; the back arrow closes
 * the screen. Each method with a body first offers its call to PatchProxy and skips its own code
 * if the result is supported.
 */
package com.cydetec.anchang.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Three display names, index-matched with the version array below.
     */
    private String[] name = {
            "Link.案场",
            "掌上链家",
            "Link.新房",
    };

    private String[] version = {
            "支持ios9.0及安卓4.0以上系统",
            "支持ios9.0及安卓4.0以上系统",
            "支持ios9.0及安卓4.0以上系统",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3709,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        uicode = "my/app";
        setContentView(R.layout.activity_recommend);
        ViewUtils.inject(this);
        initBar();
    }


    private void initBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3710, new Class[0], void.class).isSupported) {
            return;
        }
        // Header views are looked up inside the about_title container, so each id resolves within
        // that header.
        View barView = findViewById(R.id.about_title);
        barView.findViewById(R.id.header_right_affirm).setVisibility(View.GONE);
        TextView tv = (TextView) barView.findViewById(R.id.tv_header_text);
        tv.setText("链家APP推荐");
        ImageView iv = (ImageView) barView.findViewById(R.id.iv_header_back);
        // The back arrow is made clickable explicitly before its listener is attached.
        iv.setClickable(true);
        iv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click without closing the
                // screen.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3711,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                finish();
            }
        });

    }

}

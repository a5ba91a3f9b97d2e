/*
 * Shows a two-choice popup for picking a report search mode and reports the choice to a
 * TypeSelectListener as a position. The constructor inflates popup_search_mode and labels its two
 * TextViews. It wires each TextView to dismiss the popup and then call selectPosition with 0 or 1,
 * and finally installs the inflated view as content. The listener may be null, in which case a tap
 * only closes the popup.
 */
package com.cydetec.anchang.activity.reportsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ReportTypeSelectPup extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TypeSelectListener mListener;

    public ReportTypeSelectPup(Context context, TypeSelectListener listener) {
        this.mListener = listener;
        View rootView = View.inflate(context, R.layout.popup_search_mode, null);
        new PopupWindow(rootView, DensityUtil.dip2px(context, -2.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is only as wide as its content.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow handles outside touches through its background drawable, so a transparent
        // drawable is set together with setOutsideTouchable(true).
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        TextView tvselect1 = (TextView) rootView.findViewById(R.id.tv_txt_select1);
        TextView tvselect2 = (TextView) rootView.findViewById(R.id.tv_txt_select2);
        tvselect1.setText("普通");
        tvselect2.setText("认筹");
        tvselect1.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                // If the analytics bridge returns 1, the click ends here, before the proxy check,
                // the dismissal or the listener call.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // When changeQuickRedirect routes this handler elsewhere, isSupported is true and
                // the rest of the handler is skipped.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                    4573, new Class[]{View.class}, Void.TYPE
                );
                if (proxy.isSupported) {
                    return;
                }

                // The popup is dismissed before the callback, so the listener runs with the popup
                // already closed. The first option always reports position 0.
                ReportTypeSelectPup.this.dismiss();
                if (ReportTypeSelectPup.this.mListener != null) {
                    ReportTypeSelectPup.this.mListener.selectPosition(0);
                }

            }
        });
        tvselect2.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                    4574, new Class[]{View.class}, Void.TYPE
                );
                if (proxy.isSupported) {
                    return;
                }

                ReportTypeSelectPup.this.dismiss();
                if (ReportTypeSelectPup.this.mListener != null) {
                    // The second option reports position 1, so listeners map positions in the
                    // order the options are labelled above.
                    ReportTypeSelectPup.this.mListener.selectPosition(1);
                }

            }
        });
        this.setContentView(rootView);
    }

    public void show(View view) {
    }

    /**
     * Receives the index of the tapped option, which is 0 or 1.
     */
    public interface TypeSelectListener {
        void selectPosition(int position);
    }
}

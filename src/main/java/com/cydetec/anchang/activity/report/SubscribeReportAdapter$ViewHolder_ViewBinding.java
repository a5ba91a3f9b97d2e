/*
 * Binds the eight view fields of a SubscribeReportAdapter.ViewHolder to child views of one item
 * layout, looked up by resource id, and clears them again on unbind. The constructor must run
 * before the holder touches any of those fields, and unbind may be called only once per binding.
 */
package com.cydetec.anchang.activity.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeReportAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SubscribeReportAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the requested
     * class, so a layout edit that drops or retypes one of these ids fails here at bind time
     * rather than later as a null field.
     */
    public SubscribeReportAdapter$ViewHolder_ViewBinding(SubscribeReportAdapter.ViewHolder target, View source) {
        this.target = target;

        target.customerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'customerName'", TextView.class);
        target.reportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'reportTime'", TextView.class);
        target.subscribeInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_subscribe_info_layout, "field 'subscribeInfoLayout'", LinearLayout.class);
        target.invalidReasonLayout = Utils.findRequiredViewAsType(source, R.id.ll_invalid_reason_layout, "field 'invalidReasonLayout'", LinearLayout.class);
        target.reasonText = Utils.findRequiredViewAsType(source, R.id.tv_invalid_reason, "field 'reasonText'", TextView.class);
        target.autoReportText = Utils.findRequiredViewAsType(source, R.id.tv_auto_invalid, "field 'autoReportText'", TextView.class);
        target.validText = Utils.findRequiredViewAsType(source, R.id.tv_valid, "field 'validText'", TextView.class);
        target.invalidText = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'invalidText'", TextView.class);
    }

    @Override
    public void unbind() {
        // When the PatchProxy redirect reports isSupported, the whole body is skipped and the
        // bindings stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4492, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SubscribeReportAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of quietly
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customerName = null;
        target.reportTime = null;
        target.subscribeInfoLayout = null;
        target.invalidReasonLayout = null;
        target.reasonText = null;
        target.autoReportText = null;
        target.validText = null;
        target.invalidText = null;
    }
}

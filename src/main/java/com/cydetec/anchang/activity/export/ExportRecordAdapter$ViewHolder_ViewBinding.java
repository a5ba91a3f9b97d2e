/*
 * Binds the seven TextView fields of an export-record row holder to the views of an inflated row,
 * and releases them again. The constructor looks up each view by id and expected type and stores
 * it straight into the holder's package-private fields. unbind reverses this by nulling every
 * field so the holder stops referencing the row's views. unbind may run only once per binding.
 */
package com.cydetec.anchang.activity.export;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExportRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExportRecordAdapter.ViewHolder target;

    /**
     * Every listed id must exist in source as a TextView; otherwise findRequiredViewAsType throws,
     * and the quoted field name identifies which binding failed.
     */
    public ExportRecordAdapter$ViewHolder_ViewBinding(ExportRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mProjecName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'mProjecName'", TextView.class);
        target.mRecordStatus = Utils.findRequiredViewAsType(source, R.id.tv_record_status, "field 'mRecordStatus'", TextView.class);
        target.mIntentionStatus = Utils.findRequiredViewAsType(source, R.id.tv_intention_status, "field 'mIntentionStatus'", TextView.class);
        target.mIntentionDate = Utils.findRequiredViewAsType(source, R.id.tv_intention_date, "field 'mIntentionDate'", TextView.class);
        target.mSubscriptionStatus = Utils.findRequiredViewAsType(source, R.id.tv_subscription_status, "field 'mSubscriptionStatus'", TextView.class);
        target.mSubscriptionDate = Utils.findRequiredViewAsType(source, R.id.tv_subscription_date, "field 'mSubscriptionDate'", TextView.class);
        target.mExportTime = Utils.findRequiredViewAsType(source, R.id.tv_export_time, "field 'mExportTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // When the patch proxy reports the call as handled, the normal unbinding below is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ExportRecordAdapter.ViewHolder target = this.target;
        // A second unbind finds target already cleared, because the field is nulled just below,
        // and fails loudly instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mProjecName = null;
        target.mRecordStatus = null;
        target.mIntentionStatus = null;
        target.mIntentionDate = null;
        target.mSubscriptionStatus = null;
        target.mSubscriptionDate = null;
        target.mExportTime = null;
    }
}

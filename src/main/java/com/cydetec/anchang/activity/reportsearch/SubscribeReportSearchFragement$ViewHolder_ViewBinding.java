/*
 * Binds and unbinds the two TextViews of a SubscribeReportSearchFragement.ViewHolder. The
 * constructor looks up both views by id in the item view and assigns them to the holder's fields.
 * unbind clears those fields and the stored target, after which this binding cannot be used again.
 */
package com.cydetec.anchang.activity.reportsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscribeReportSearchFragement$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SubscribeReportSearchFragement.ViewHolder target;

    @UiThread
    public SubscribeReportSearchFragement$ViewHolder_ViewBinding(SubscribeReportSearchFragement.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // source or if the view found is not a TextView.
        target.customerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field \'customerName\'", TextView.class);
        target.customerStatus = Utils.findRequiredViewAsType(source, R.id.tv_customer_status, "field \'customerStatus\'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4581, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        SubscribeReportSearchFragement.ViewHolder target = this.target;
        // A null target marks an earlier unbind, so a second call to unbind throws instead of
        // passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.customerName = null;
            target.customerStatus = null;
        }
    }
}

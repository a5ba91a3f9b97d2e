/*
 * Binds the three TextView fields of CompetitorListActivity's row holder to views found by id in
 * the row's root view, and releases them again in unbind. The constructor fails through Butter
 * Knife's findRequiredViewAsType if a view is missing or has another type. unbind nulls the
 * holder's fields and the stored target.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompetitorListActivity$CompetitorViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CompetitorListActivity.CompetitorViewHolder target;

    public CompetitorListActivity$CompetitorViewHolder_ViewBinding(CompetitorListActivity.CompetitorViewHolder target, View source) {
        this.target = target;

        target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyName'", TextView.class);
        target.cityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'cityName'", TextView.class);
        target.eidtText = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'eidtText'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CompetitorListActivity.CompetitorViewHolder target = this.target;
        // A second unbind finds target already null and throws, so the bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.companyName = null;
        target.cityName = null;
        target.eidtText = null;
    }
}

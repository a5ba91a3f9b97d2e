/*
 * Connects the six view fields of an AddressFragmentAdapter.ViewHolder to children of a row view,
 * and clears them again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType. That call throws if the view is missing or has the wrong type, and
 * its message names the field. unbind can succeed once: it nulls the target's fields and its own
 * target reference, and any second call throws IllegalStateException.
 */
package com.cydetec.anchang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private AddressFragmentAdapter.ViewHolder target;

    public AddressFragmentAdapter$ViewHolder_ViewBinding(AddressFragmentAdapter.ViewHolder target, View source) {
        this.target = target;
        target.roundimageview_search_broker_head = (ImageView) Utils.findRequiredViewAsType(source, R.id.roundimageview_search_broker_head, "field 'roundimageview_search_broker_head'", ImageView.class);
        target.iv_item_delete = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_item_delete, "field 'iv_item_delete'", ImageView.class);
        target.iv_item_delete_3 = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_item_delete_3, "field 'iv_item_delete_3'", ImageView.class);
        target.tv_search_broker_name = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_search_broker_name, "field 'tv_search_broker_name'", TextView.class);
        target.tv_search_broker_name2 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_search_broker_name2, "field 'tv_search_broker_name2'", TextView.class);
        target.tv_project_price = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_project_price, "field 'tv_project_price'", TextView.class);
    }

    public void unbind() {
        // If a patch handles this call, the clearing below is skipped and the target keeps its
        // views.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AddressFragmentAdapter.ViewHolder target = this.target;
        if (target != null) {
            // Cleared before the fields, so a repeated call finds null and reaches the exception
            // below.
            this.target = null;
            target.roundimageview_search_broker_head = null;
            target.iv_item_delete = null;
            target.iv_item_delete_3 = null;
            target.tv_search_broker_name = null;
            target.tv_search_broker_name2 = null;
            target.tv_project_price = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

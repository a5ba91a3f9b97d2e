/*
 * Connects the five views of one share-message row to a ShareMsgAdapter.ItemHolder and clears them
 * again in unbind. The constructor runs from ItemHolder's ButterKnife.bind call, so the fields are
 * ready before the adapter's convert touches them. Each lookup throws with the field name if the
 * view is absent or has the wrong type. Unlike the activity bindings, there are no click
 * listeners, so unbind only nulls references.
 */
package com.cydetec.anchang.activity.customer.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareMsgAdapter$ItemHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareMsgAdapter.ItemHolder target;

    /**
     * Takes the holder's item view as root, so every id must be in the row layout that the adapter
     * inflates.
     */
    public ShareMsgAdapter$ItemHolder_ViewBinding(ShareMsgAdapter.ItemHolder target, View view) {
        this.target = target;
        target.cbCheck = (CheckBox) Utils.findRequiredViewAsType(view, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
        // Title and input are located by raw numeric ids rather than R constants, and they still
        // have to resolve inside the inflated row.
        target.tvTitle = (TextView) Utils.findRequiredViewAsType(view, 2131298459, "field 'tvTitle'", TextView.class);
        target.etInput = (EditText) Utils.findRequiredViewAsType(view, 2131296749, "field 'etInput'", EditText.class);
        // dividerInput is a plain View, so it is fetched without a type cast.
        target.dividerInput = Utils.findRequiredView(view, R.id.divider_input, "field 'dividerInput'");
        target.tvWordNO = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_wordNO, "field 'tvWordNO'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShareMsgAdapter.ItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first turns a repeated unbind into an IllegalStateException.
            this.target = null;
            target.cbCheck = null;
            target.tvTitle = null;
            target.etInput = null;
            target.dividerInput = null;
            target.tvWordNO = null;
        }
    }
}

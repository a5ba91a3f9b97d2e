/*
 * Butter Knife binding for VrCustomerAdapter.ViewHolder. The constructor looks up seven views in
 * the item view and writes them into the holder's fields, and unbind clears them again. The ids
 * here must match the holder's @BindView ids, and a required lookup fails if its view is missing.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VrCustomerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private VrCustomerAdapter.ViewHolder target;

  @UiThread
  public VrCustomerAdapter$ViewHolder_ViewBinding(VrCustomerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCustomerNameText = Utils.findRequiredViewAsType(source, R.id.tv_subscriber_name, "field 'mCustomerNameText'", TextView.class);
    target.mCustomerPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_subscriber_phone, "field 'mCustomerPhoneText'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_sub_status = Utils.findRequiredViewAsType(source, R.id.tv_sub_status, "field 'tv_sub_status'", TextView.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    // Must be a RoundTextView because the holder calls getDelegate() on it.
    target.tvSeePhone = Utils.findRequiredViewAsType(source, R.id.tv_see_phone, "field 'tvSeePhone'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5051, new Class[]{}, Void.TYPE).isSupported) return;
    VrCustomerAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomerNameText = null;
    target.mCustomerPhoneText = null;
    target.mRootLayout = null;
    target.tv_status = null;
    target.tv_sub_status = null;
    target.ll_status = null;
    target.tvSeePhone = null;
  }
}

/*
 * Binds and releases the single view field of a take-look list row holder: the constructor looks
 * up the required look view inside the row's view and stores it on the holder, and unbind clears
 * the field so the row view is no longer held through it.
 */
package com.cydetec.anchang.activity.takelook.consultantlook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConsultantTakeLookFragment$ViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ConsultantTakeLookFragment.ViewHolder target;

  @UiThread
  public ConsultantTakeLookFragment$ViewHolder_ViewBinding(ConsultantTakeLookFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.lookView = Utils.findRequiredViewAsType(source, R.id.lv_look_view, "field 'lookView'", OnLineLookView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the patch proxy reports the call as supported, unbind returns at once without clearing
    // the holder or its field.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.TYPE).isSupported)
      return;

    ConsultantTakeLookFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookView = null;
  }
}

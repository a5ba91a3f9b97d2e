/*
 * Binds CompeteDataActivity's views by id into its fields. Clicks on the name field and on the
 * Cancel, Save and Continue buttons go to onSelectCompany, onCancel, onSave and onSaveAndContinue.
 * Each clickable view is also kept in a field of its own, so unbind can detach its listener after
 * the activity's fields are cleared.
 */
package com.cydetec.anchang.activity.daily.compete;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.cydetec.anchang.R;

public class CompeteDataActivity_ViewBinding implements Unbinder {
  private CompeteDataActivity target;

  private View etNameView;

  private View tvCancelView;

  private View tvSaveView;

  private View tvContinueView;

  @UiThread
  public CompeteDataActivity_ViewBinding(CompeteDataActivity target) {
    // Binds against the activity's decor view, which contains the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompeteDataActivity_ViewBinding(final CompeteDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout. The
    // name field gets both a field binding and the picker click.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onSelectCompany'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", TextView.class);
    etNameView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap does not call its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCompany();
      }
    });
    // Views without a click handler need no saved reference, since unbind only nulls their fields.
    target.etVisitCount = Utils.findRequiredViewAsType(source, R.id.et_visit_count, "field 'etVisitCount'", EditText.class);
    target.llCompetitorName = Utils.findRequiredViewAsType(source, R.id.ll_competitor_name, "field 'llCompetitorName'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.etSubscribeCount = Utils.findRequiredViewAsType(source, R.id.et_subscribe_count, "field 'etSubscribeCount'", EditText.class);
    target.etSubscribeMoney = Utils.findRequiredViewAsType(source, R.id.et_subscribe_money, "field 'etSubscribeMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", RoundTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSave'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", RoundTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onSaveAndContinue'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", RoundTextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAndContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompeteDataActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etVisitCount = null;
    target.llCompetitorName = null;
    target.divider = null;
    target.etSubscribeCount = null;
    target.etSubscribeMoney = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.tvContinue = null;

    // Removing the listeners drops their captured reference to target, so the activity is not held
    // through its views after unbinding.
    etNameView.setOnClickListener(null);
    etNameView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
  }
}
